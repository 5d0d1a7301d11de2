package com.velvafen.FruitExpress.activity.mine;

/**
 * Posted by AlipayPayTask to the page's handler. It hands the pay result string to the order list
 * page's handlePayResult on the handler's thread.
 */
class AlipayResultPost implements Runnable {
    final AlipayPayTask parent;
    final String result;

    AlipayResultPost(AlipayPayTask alipaypaytask, String s) {
        super();
        parent = alipaypaytask;
        this.result = s;
    }

    public void run() {
        parent.page.handlePayResult(result);
    }
}
