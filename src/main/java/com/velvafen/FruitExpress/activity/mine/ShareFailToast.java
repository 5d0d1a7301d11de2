/*
 * Posted by ShareCallback on error. It shows the share-failure string as a toast on the order list
 * page.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareFailToast implements Runnable {
    final ShareCallback parent;

    ShareFailToast(ShareCallback shareCallback) {
        super();
        parent = shareCallback;
    }

    public void run() {
        this.parent.page.showToast(R.string.string_share_fail);
    }
}
