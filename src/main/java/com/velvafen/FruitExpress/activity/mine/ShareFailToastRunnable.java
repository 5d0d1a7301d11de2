/*
 * Shows the share-failure toast on the order detail page; OrderDetailShareListener posts it to the
 * page handler when a share fails.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareFailToastRunnable implements Runnable {
    
    final OrderDetailShareListener listener;
    
    /*
     * constructs a runnable with a fail toast
     * */
    ShareFailToastRunnable(final OrderDetailShareListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.page.showToast(R.string.string_share_fail);
    }
    
}
