/*
 * Share-result callback that logs each outcome under the mine fragment's tag. For errors and
 * completions it posts a toast runnable to the fragment's handler.
 */
package com.velvafen.FruitExpress.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

	final MineFragment fragment;

	ShareActionListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Logger.debug(fragment.TAG, "onError  ---  ");
		// Posting runs the toast on the handler's thread rather than on the thread that delivered
		// the callback.
		fragment.mHandler.post(new ShareFailToastRunnable(this));
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> hashMap) {
		Logger.debug(fragment.TAG, "onComplete  ---  ");
		fragment.mHandler.post(new ShareSuccessToastRunnable(this));
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Cancellation is only logged; no toast is shown.
		Logger.debug(fragment.TAG, "onCancel  ---  ");
	}
}
