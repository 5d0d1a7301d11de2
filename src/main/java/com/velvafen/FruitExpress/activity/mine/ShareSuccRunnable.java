/*
 * Runnable posted after a completed share; it shows the share-success toast on the page.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareSuccRunnable implements Runnable {
    final ShareActionListener listener;

    ShareSuccRunnable(ShareActionListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.page.showToast(R.string.string_share_succ);
    }
}
