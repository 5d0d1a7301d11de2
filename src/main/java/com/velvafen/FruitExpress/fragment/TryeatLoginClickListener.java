/*
 * Click handler that opens PageTryeatMan only when both the home fragment's network check and its
 * login check pass.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageTryeatMan;
import com.velvafen.common.utils.FileUtils;

class TryeatLoginClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	TryeatLoginClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// && short-circuits, so the login check runs only after the network check passes.
		if (fragment.isNetworkOk(true) && fragment.isLogin(true)) {
			FileUtils.startActivity(fragment.mContext, PageTryeatMan.class);
		}
	}
}
