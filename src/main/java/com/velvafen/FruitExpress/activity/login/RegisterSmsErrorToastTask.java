/*
 * Runnable that shows a short toast with the error detail text on the register page; the SMS event
 * handler posts it when fetching a code fails.
 */
package com.velvafen.FruitExpress.activity.login;

import android.widget.Toast;

class RegisterSmsErrorToastTask implements Runnable {
    final RegisterSmsEventHandler handler;
    final String detail;

    RegisterSmsErrorToastTask(RegisterSmsEventHandler handler, String detail) {
        this.handler = handler;
        this.detail = detail;
    }

    @Override
    public void run() {
        Toast.makeText(handler.registerPage.mContext, detail, Toast.LENGTH_SHORT).show();
    }
}
