/*
 * Takes a payment through the Alipay SDK for an order detail page and hands the result string to
 * that page's handler.
 */
package com.velvafen.FruitExpress.activity.mine;

import com.alipay.sdk.app.PayTask;

/**
 * works as the payment runnable for alipay
 */
class AlipayPayRunnable implements Runnable {
    
    final PageOrderDetail page;
    
    final String payInfo;
    
    AlipayPayRunnable(final PageOrderDetail page, final String payInfo) {
        this.page = page;
        this.payInfo = payInfo;
    }
    
    @Override
    public void run() {
        // The page is passed as the activity PayTask runs its payment screen in.
        final PayTask alipay = new PayTask(page);
        final String result = alipay.pay(payInfo);
        // post the handling task
        page.mHandler.post(new AlipayResultRunnable(this, result));
    }
    
}
