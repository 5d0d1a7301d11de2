/*
 * Shows the share-success toast on the order detail page; OrderDetailShareListener posts it to the
 * page handler once a share completes.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareSuccessToastRunnable implements Runnable {
    
    final OrderDetailShareListener listener;
    
    /*
     * constructs a runnable with a success toast
     * */
    ShareSuccessToastRunnable(final OrderDetailShareListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.page.showToast(R.string.string_share_succ);
    }
    
}
