/*
 * Receives verification codes read from incoming SMS for the register page, and posts a
 * VerifyCodeFill to the page's handler so that handler updates the views.
 */
package com.velvafen.FruitExpress.activity.login;

import cn.smssdk.SMSSDK;

import com.velvafen.common.library.Logger;

class VerifyCodeReader implements SMSSDK.VerifyCodeReadListener {
    final PageRegister page;

    VerifyCodeReader(PageRegister page) {
        this.page = page;
    }

    public void onReadVerifyCode(String code) {
        Logger.debug(this.page.TAG, "onReadVerifyCode");
        this.page.mHandler.post(new VerifyCodeFill(this, code));
    }
}
