/*
 * Runs one tick of the register page's resend countdown: it decrements the counter and reposts
 * itself through startCountdown until the counter reaches zero.
 */
package com.velvafen.FruitExpress.activity.login;

class CountdownTask implements Runnable {
    final PageRegister page;

    CountdownTask(PageRegister page) {
        this.page = page;
    }

    public void run() {
        --this.page.countdown;
        // Starting from 60, the first tick shows 等待(59); on the sixtieth tick the button is
        // re-enabled and the counter reset to 60.
        if(this.page.countdown == 0) {
            this.page.getCodeButton.setEnabled(true);
            this.page.getCodeButton.setText("重新获取");
            this.page.countdown = 60;
        } else {
            this.page.getCodeButton.setText("等待(" + this.page.countdown + ")");
            this.page.startCountdown();
        }

    }
}
