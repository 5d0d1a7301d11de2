/*
 * Posted by ShareCallback on completion. It shows the share-success string as a toast on the order
 * list page.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.velvafen.FruitExpress.R;

class ShareSuccessToast implements Runnable {
    final ShareCallback parent;

    ShareSuccessToast(ShareCallback shareCallback) {
        super();
        parent = shareCallback;
    }

    public void run() {
        this.parent.page.showToast(R.string.string_share_succ);
    }
}
