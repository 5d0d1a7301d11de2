/*
 * Click handler that opens the in-app web view on a parcel-tracking page once the network check
 * passes. The page is titled with the express-track string resource.
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;

class OpenExpressTrackListener implements View.OnClickListener {

	final HomeFragment fragment;

	OpenExpressTrackListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isNetworkOk(true)) {
			Bundle bundle = new Bundle();
			// The address is fixed here rather than taken from any entity.
			bundle.putString("url", "http://m.kuaidi100.com/index_all.html");
			bundle.putString("title", fragment.getString(R.string.string_express_track));
			FileUtils.startActivityWithBundle(fragment.mContext, PageWebView.class, bundle);
		}
	}
}
