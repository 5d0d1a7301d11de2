/*
 * Runnable that stops the register page's progress with the verification-failure string and false
 * after submitting the SMS code fails.
 */
package com.velvafen.FruitExpress.activity.login;

import com.velvafen.FruitExpress.R;

class RegisterSmsFailTask implements Runnable {
    final RegisterSmsEventHandler handler;

    RegisterSmsFailTask(RegisterSmsEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.registerPage.stopProgress(handler.registerPage
                .getString(R.string.string_toast_validcode_fail), false);
    }
}
