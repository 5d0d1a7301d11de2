/*
 * Receives verification codes read by SMSSDK and posts a fill task to the forgot page's handler,
 * so the views are changed on the handler's thread.
 */
package com.velvafen.FruitExpress.activity.login;

import cn.smssdk.SMSSDK;

class ForgotVerifyCodeListener implements SMSSDK.VerifyCodeReadListener {
    final PageForgot forgotPage;

    ForgotVerifyCodeListener(PageForgot forgot) {
        forgotPage = forgot;
    }

    @Override
    public void onReadVerifyCode(final String code) {
        forgotPage.mHandler.post(new ForgotVerifyCodeFillTask(this, code));
    }
}
