/*
 * Runnable that runs after the SMS code is accepted; it continues by calling the register page's
 * request.
 */
package com.velvafen.FruitExpress.activity.login;

class RegisterSmsSuccessTask implements Runnable {
    final RegisterSmsEventHandler handler;

    RegisterSmsSuccessTask(RegisterSmsEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.registerPage.request();
    }
}
