/*
 * Handles the get-code button on the forgot-password page. It validates the phone number, asks
 * SMSSDK to send a verification code, then disables the button and starts a countdown from 60.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import cn.smssdk.SMSSDK;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;

class GetCodeClick implements View.OnClickListener {
    final PageForgot page;

    GetCodeClick(PageForgot page) {
        this.page = page;
    }

    public void onClick(View view) {
        if(this.page.isNetworkOk(true)) {
            String phone = this.page.phoneEdit.getText().toString();
            if(!CommonUtils.isPhoneNumber(phone)) {
                this.page.showToast(R.string.string_toast_phonenum);
            } else {
                SMSSDK.getVerificationCode("86", phone.trim());
                // The button stays disabled until countdownRunnable counts down to zero and
                // re-enables it.
                this.page.getCodeButton.setEnabled(false);
                this.page.countdown = 60;
                this.page.startCountdown();
            }
        }

    }
}
