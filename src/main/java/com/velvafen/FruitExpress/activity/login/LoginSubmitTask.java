/*
 * Runnable that calls request on the page held by the given SMS event handler.
 */
package com.velvafen.FruitExpress.activity.login;

class LoginSubmitTask implements Runnable {
    final SmsEventHandler holder;

    LoginSubmitTask(SmsEventHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.page.request();
    }
}
