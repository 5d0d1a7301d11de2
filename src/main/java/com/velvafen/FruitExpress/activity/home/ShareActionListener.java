/*
 * Receives share results for the fruit-detail page. Errors and completions post a fail or success
 * toast through the page's handler, and a cancellation is only logged.
 */
package com.velvafen.FruitExpress.activity.home;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
		final PageFruitDetail page;

	ShareActionListener(PageFruitDetail page) {
			this.page = page;
	}

		@Override
		public void onError(Platform platform, int act, Throwable error) {
			Logger.debug(page.TAG, "onError  ---  ");
			// Posting to mHandler runs the toast on that handler's thread instead of the thread
			// that delivers the callback.
			page.mHandler.post(new ShareFailRunnable(this));
		}

	@SuppressWarnings("rawtypes")
		@Override
	public void onComplete(Platform platform, int act, HashMap res) {
		Logger.debug(page.TAG, "onComplete  ---  ");
		page.mHandler.post(new ShareSuccessRunnable(this));
		}

		@Override
		public void onCancel(Platform platform, int act) {
			Logger.debug(page.TAG, "onCancel  ---  ");
		}
	}
