/*
 * Receives share results for the page. Success and error each post a toast task to the page's
 * handler, so the toast runs on that handler's thread.
 */
package com.velvafen.FruitExpress.activity.mine;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final PageMine page;

    ShareActionListener(PageMine page){
        this.page = page;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.debug(page.TAG, "onError  ---  ");
        page.mHandler.post(new ShareFailRunnable(this));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap hashMap) {
        Logger.debug(page.TAG, "onComplete  ---  ");
        page.mHandler.post(new ShareSuccRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled share only logs and shows no toast.
        Logger.debug(page.TAG, "onCancel  ---  ");
    }
}
