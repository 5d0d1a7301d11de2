/*
 * Calls the Alipay SDK's PayTask.pay with the given order string. It then posts the raw result
 * back through the order list page's handler, so handlePayResult runs on that handler's thread.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final PageOrderList page;
    final String payInfo;

    AlipayPayTask(PageOrderList page, String s) {
        super();
        this.page = page;
        this.payInfo = s;
    }

    public void run() {
        String s = (new PayTask(page)).pay(payInfo);
        page.mHandler.post(new AlipayResultPost(this, s));
    }
}
