/*
 * Runnable posted by ShareResultListener that shows the share-failed toast on
 * PageRedpackageSquare.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.R;

class ShareFailToast implements Runnable
{
    final ShareResultListener listener;

	ShareFailToast(ShareResultListener sharelistener)
	{
		this.listener = sharelistener;
	}

    @Override
    public void run()
    {
        listener.page.showToast(R.string.string_share_fail);
    }
}
