/*
 * A screen that shows a page in a WebView, sized to fit and zoomable. It loads a "url" extra if
 * one is present and otherwise renders an "html" extra, and it takes its title from a "title"
 * extra. PageWebViewClient handles navigation and SSL errors, and the lifecycle methods pause and
 * resume WebView timers with the activity.
 */
package com.velvafen.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.BaseActivity;

public class PageWebView extends BaseActivity {

	private WebView webView;
	
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_webview;
	}
	

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLeftButton();

		webView = (WebView) findViewById(R.id.webview);
		// Starts at 28 percent scale; together with the wide viewport and overview mode, this
		// shows the page zoomed out.
		webView.setInitialScale(28);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached copies are used even when stale, and the network is used only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		webView.setWebViewClient(new PageWebViewClient(this));

		JsAppBridge mJsObject = new JsAppBridge(this);
		webView.addJavascriptInterface(mJsObject, "js_app");

		webView.setWebChromeClient(new WebChromeClient());

		String url = getIntent().getStringExtra("url");
		if (url != null) {
			if (url != null && !url.contains("://")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		} else {
			String html = getIntent().getStringExtra("html");
			// With no url extra the html extra is rendered; a null base URL means relative links
			// in the markup have nothing to resolve against.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	protected void onPause() {
		// pauseTimers affects every WebView in the process, which is why onResume resumes them.
		webView.pauseTimers();
		if (isFinishing()) {
			webView.stopLoading();
			// On finishing, loading stops and a tiny blank document replaces the page, so page
			// content stops running.
			webView.loadData("<a></a>", "text/html", "utf-8");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
	}

	public class JsAppBridge {
		private Context context;

		public JsAppBridge(Context context) {
			this.context = context;
		}
	}

}
