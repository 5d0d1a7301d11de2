/*
 * Handles the register page's send-code click: it checks the network and the phone format, then
 * asks SMSSDK for a code and starts a 60-tick button countdown.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import cn.smssdk.SMSSDK;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;

class RegisterSendCodeClick implements View.OnClickListener {
    final PageRegister registerPage;

    RegisterSendCodeClick(PageRegister register) {
        registerPage = register;
    }

    @Override
    public void onClick(View v) {
        if (!registerPage.isNetworkOk(true)) {
            return;
        }

        String phone = registerPage.phoneEdit.getText().toString();
        if (!CommonUtils.isPhoneNumber(phone)) {
            registerPage.showToast(R.string.string_toast_phonenum);
            return;
        }
        // The old code is cleared and the button is disabled before counting starts, so a code
        // from an earlier request is not left in the field.
        registerPage.validCodeEdit.setText("");
        SMSSDK.getVerificationCode("86", phone.trim());
        registerPage.getCodeButton.setEnabled(false);
        registerPage.countdown = 60;
        registerPage.startCountdown();
    }
}
