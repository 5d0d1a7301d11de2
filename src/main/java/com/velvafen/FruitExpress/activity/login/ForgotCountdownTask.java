/*
 * Runs one tick of the forgot-password code-button countdown, reading and changing the page's
 * counter and button.
 */
package com.velvafen.FruitExpress.activity.login;

class ForgotCountdownTask implements Runnable {
    final PageForgot forgotPage;

    ForgotCountdownTask(PageForgot forgot) {
        forgotPage = forgot;
    }

    @Override
    public void run() {
        forgotPage.countdown--;
        if (forgotPage.countdown == 0) {
            forgotPage.getCodeButton.setEnabled(true);
            forgotPage.getCodeButton.setText("重新获取");
            //初始化倒计时时间
            forgotPage.countdown = 60;
        } else {
            forgotPage.getCodeButton.setText("等待(" + forgotPage.countdown + ")");
            // Only this branch schedules another tick, so the chain stops at zero; from 60 the
            // button shows 59 down to 1, then re-enables.
            forgotPage.startCountdown();
        }
    }
}
