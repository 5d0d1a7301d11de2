/*
 * Receives ShareSDK share results for PageRedpackageSquare. Errors and completions are logged and
 * post a failure or success toast; cancels are only logged.
 */
package com.velvafen.FruitExpress.activity.home;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener
{
    final PageRedpackageSquare page;

	ShareResultListener(PageRedpackageSquare parent)
	{
		this.page = parent;
	}

	@Override
	public void onError(Platform plat, int action, Throwable t)
	{
		Logger.debug(this.page.TAG, "onError  ---  ");
		// The toast is posted to page.mHandler rather than shown here, so it runs on that
		// handler's looper thread.
		page.mHandler.post(new ShareFailToast(ShareResultListener.this));
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res)
	{
		Logger.debug(page.TAG, "onComplete  ---  ");
		page.mHandler.post(new ShareSuccessToast(ShareResultListener.this));
	}

	@Override
	public void onCancel(Platform plat, int action)
	{
		Logger.debug(page.TAG, "onCancel  ---  ");
	}
}
