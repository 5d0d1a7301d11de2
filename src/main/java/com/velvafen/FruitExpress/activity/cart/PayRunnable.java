/*
 * Runs an Alipay payment with the given order info string. PayTask.pay blocks until the payment
 * flow returns, and its result is posted to page.mHandler so handlePayResult runs on that
 * handler's thread.
 */
package com.velvafen.FruitExpress.activity.cart;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final String payInfo;
	final PageCommitOrder page;
	PayRunnable(PageCommitOrder page,String payInfo){
		this.page = page; 
		this.payInfo = payInfo;
	}
	
	@Override
	public void run() {
	    // 构造PayTask 对象
	    PayTask alipay = new PayTask(page);
	    // 调用支付接口
	    String result = alipay.pay(payInfo);
	    
	    page.mHandler.post(new PayResultRunnable(this,result));
	}
}
