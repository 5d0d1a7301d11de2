/*
 * Runnable that shows a short toast with the given message, using the context of the page held by
 * the SMS event handler.
 */
package com.velvafen.FruitExpress.activity.login;

import android.widget.Toast;

class ToastMessageTask implements Runnable {
    final SmsEventHandler holder;
    final String message;

    ToastMessageTask(SmsEventHandler holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(holder.page.mContext, message, Toast.LENGTH_SHORT).show();
    }
}
