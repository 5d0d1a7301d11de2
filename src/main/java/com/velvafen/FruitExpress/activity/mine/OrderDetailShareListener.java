/*
 * Receives share results for the order detail page. Errors and completions are logged and turned
 * into a failure or success toast posted on the page handler, while a cancelled share is only
 * logged.
 */
package com.velvafen.FruitExpress.activity.mine;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

/**
 * works as the share callback listener
 */
class OrderDetailShareListener implements PlatformActionListener {

    final PageOrderDetail page;
    
    OrderDetailShareListener(final PageOrderDetail page) {
        this.page = page;
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Logger.debug(page.TAG, "onError  ---  ");
        // Posting moves the toast onto the page handler's thread instead of the thread the share
        // callback arrives on.
        page.mHandler.post(new ShareFailToastRunnable(this));
    }
    
    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> res) {
        // 分享成功
        Logger.debug(page.TAG, "onComplete  ---  ");
        page.mHandler.post(new ShareSuccessToastRunnable(this));
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        Logger.debug(page.TAG, "onCancel  ---  ");
    }
    
}
