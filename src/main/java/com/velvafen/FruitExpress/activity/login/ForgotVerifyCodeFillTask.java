/*
 * Runs on the forgot page's handler after an SMS code is read: it fills the code field when a code
 * arrived, then ends any running countdown and restores the retry button.
 */
package com.velvafen.FruitExpress.activity.login;

class ForgotVerifyCodeFillTask implements Runnable {
    final ForgotVerifyCodeListener listener;
    final String code;

    ForgotVerifyCodeFillTask(ForgotVerifyCodeListener listener, String code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        if(code != null) {
            listener.forgotPage.validCodeEdit.setText(code);
            listener.forgotPage.validCodeEdit.setSelection(code.length());
        }
        // Removing the pending tick ends the countdown chain, and the counter goes back to 60 so
        // the next request starts fresh.
        listener.forgotPage.mHandler.removeCallbacks(listener.forgotPage.countdownRunnable);
        listener.forgotPage.getCodeButton.setEnabled(true);
        listener.forgotPage.getCodeButton.setText("重新获取");
        listener.forgotPage.countdown = 60;
    }
}
