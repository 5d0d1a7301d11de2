/*
 * Share callback for the commit-order page. Every event is logged, errors and completions post a
 * toast runnable to page.mHandler, and a cancel only logs. The toasts run on page.mHandler's
 * thread, not on the callback's thread.
 */
package com.velvafen.FruitExpress.activity.cart;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final PageCommitOrder page;
	ShareActionListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onError(Platform platForm, int action, Throwable t) {
		Logger.debug(page.TAG, "onError  ---  ");
        page.mHandler.post(new ShareFailRunnable(this));
	}

	@Override
	public void onComplete(Platform platForm, int action,
			HashMap<String, Object> res) {
		Logger.debug(page.TAG, "onComplete  ---  ");
        page.mHandler.post(new ShareSuccessRunnable(this));
	}

	@Override
	public void onCancel(Platform platForm, int action) {
		Logger.debug(page.TAG, "onCancel  ---  ");
	}
}
