/*
 * Second step of the Alipay flow: gives the payment result string to the order page's
 * handleAlipayResult, reaching the page through the paying task.
 */
package com.velvafen.FruitExpress.activity.mine;

class AlipayResultRunnable implements Runnable {
    
    final AlipayPayRunnable task;
    
    final String result;
    
    AlipayResultRunnable(final AlipayPayRunnable task, final String result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        task.page.handleAlipayResult(result);
    }
}
