/*
 * Runnable posted after a failed share; it shows the share-failure toast on the page.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareFailRunnable implements Runnable {
    final ShareActionListener listener;

    ShareFailRunnable(ShareActionListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.page.showToast(R.string.string_share_fail);
    }
}
