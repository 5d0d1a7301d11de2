/*
 * Carries the Alipay result string back from PayRunnable and passes it to the page's
 * handlePayResult when run.
 */
package com.velvafen.FruitExpress.activity.cart;

class PayResultRunnable implements Runnable {
	final PayRunnable payRunnable;
	final String payResult;
	PayResultRunnable(PayRunnable payRunnable,String payResult){
		this.payRunnable = payRunnable;
		this.payResult = payResult;
	}
	@Override
    public void run() {
		payRunnable.page.handlePayResult(payResult);
    }
}
