/*
 * Routes every link back into the same WebView, logging each URL, and cancels any page load that
 * hits an SSL certificate error.
 */
package com.velvafen.common.webview;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
	final PageWebView pageView;

	PageWebViewClient(PageWebView pageView) {
		super();
		this.pageView = pageView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("", "shouldOverrideUrlLoading()   url = " + url);
		// Returning false lets the WebView load the URL itself rather than handing it to another
		// app.
		return false;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel(); // 证书校验失败的网页不予加载
	}

}
