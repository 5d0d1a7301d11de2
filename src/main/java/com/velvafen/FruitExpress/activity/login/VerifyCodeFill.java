/*
 * Runs on the register page's handler after an SMS code is read. It fills the code field when a
 * code arrived, then stops the resend countdown and restores the button.
 */
package com.velvafen.FruitExpress.activity.login;

class VerifyCodeFill implements Runnable {
    final String code;
    final VerifyCodeReader parent;

    VerifyCodeFill(VerifyCodeReader parent, String code) {
        this.parent = parent;
        this.code = code;
    }

    public void run() {
        if(this.code != null) {
            this.parent.page.validCodeEdit.setText(this.code);
            this.parent.page.validCodeEdit.setSelection(this.code.length());
        }

        // Removing the pending tick breaks the self-reposting chain; without it the countdown
        // would keep rewriting the button text.
        this.parent.page.mHandler.removeCallbacks(this.parent.page.countdownRunnable);
        this.parent.page.getCodeButton.setEnabled(true);
        this.parent.page.getCodeButton.setText("重新获取");
        this.parent.page.countdown = 60;
    }
}
