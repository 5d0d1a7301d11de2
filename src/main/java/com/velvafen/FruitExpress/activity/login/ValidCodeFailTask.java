/*
 * Runnable that stops the SMS handler page's progress with the verification-failure string and
 * false.
 */
package com.velvafen.FruitExpress.activity.login;

import com.velvafen.FruitExpress.R;

class ValidCodeFailTask implements Runnable {
    final SmsEventHandler holder;

    ValidCodeFailTask(SmsEventHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.page.stopProgress(holder.page
                .getString(R.string.string_toast_validcode_fail), false);
    }
}
