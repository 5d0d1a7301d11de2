/*
 * Receives ShareSDK share results for the order list page. Each outcome is logged under the page's
 * TAG. Completion and error post toast runnables to page.mHandler, so the toasts are shown on the
 * handler's thread. Cancel only logs.
 */
package com.velvafen.FruitExpress.activity.mine;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
    final PageOrderList page;

    ShareCallback(PageOrderList page) {
        super();
        this.page = page;
    }

    public void onCancel(Platform platform, int i) {
        Logger.debug(page.TAG, "onCancel  ---  ");
    }

    public void onComplete(Platform platform, int i, HashMap hashmap) {
        Logger.debug(page.TAG, "onComplete  ---  ");
        page.mHandler.post(new ShareSuccessToast(this));
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.debug(page.TAG, "onError  ---  ");
        page.mHandler.post(new ShareFailToast(this));
    }
}
