/*
 * Runs the registration screen, which verifies a phone number with an SMS code and then creates
 * the account. onCreate calls initSdk to register RegisterSmsEventHandler and an SMS receiver,
 * then wires RegisterSendCodeClick and RegisterSubmitClick. submitCode checks the form and submits
 * the code to SMSSDK. request sends user.Register, and requestFinish stores the new user,
 * broadcasts "onlogin" and goes home. The package classes CountdownTask and VerifyCodeFill share
 * the countdown state directly: countdown, countdownRunnable and getCodeButton.
 */
package com.velvafen.FruitExpress.activity.login;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.receiver.SMSReceiver;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageRegister extends SwipeBackActivity {
    EditText validCodeEdit;
    EditText phoneEdit;
    Button getCodeButton;
    private EventHandler smsEventHandler;
    private BroadcastReceiver smsReceiver;
    private EditText passwordEdit;
    private EditText repasswordEdit;
    /**
     * Holds the seconds until a code can be requested again. CountdownTask decrements it and
     * resets it to 60, and VerifyCodeFill also resets it to 60.
     */
    int countdown = 0;
    /**
     * Holds a CountdownTask bound to this page. startCountdown posts it, it reposts itself, and
     * VerifyCodeFill removes it by this reference, so the field must keep the same instance.
     */
    Runnable countdownRunnable = new CountdownTask(this);
    private static String appKey = "YOUR_SMSSDK_APP_KEY";
    private static String appSecret = "YOUR_SMSSDK_APP_SECRET";

    public void onPause() {
        super.onPause();
        this.hideKeyboard(this.validCodeEdit);
        this.hideKeyboard(this.phoneEdit);
        this.hideKeyboard(this.passwordEdit);
        this.hideKeyboard(this.repasswordEdit);
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected int getLayoutId() {
        return R.layout.page_register;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.string_title_regist);
        this.showLeftButton();
        this.initSdk();
        this.setFinishToast(true);
        this.validCodeEdit = (EditText)this.findViewById(R.id.valid_code_edit);
        this.phoneEdit = (EditText)this.findViewById(R.id.login_account);
        this.initClearBtn(R.id.button_clear_name, this.phoneEdit);
        this.initClearBtn(R.id.button_clear_code, this.validCodeEdit);
        this.passwordEdit = (EditText)this.findViewById(R.id.login_password);
        this.repasswordEdit = (EditText)this.findViewById(R.id.regist_repassword);
        this.initClearBtn(R.id.button_clear_psw, this.passwordEdit);
        this.initClearBtn(R.id.button_clear_repsw, this.repasswordEdit);
        this.getCodeButton = (Button)this.findViewById(R.id.button_get_code);
        this.getCodeButton.setOnClickListener(new RegisterSendCodeClick(this));
        ((Button)this.findViewById(R.id.regist_custom)).setOnClickListener(new RegisterSubmitClick(this));
    }

    /**
     * Validates in order and shows one toast for the first failing check: phone format, a
     * four-digit code, non-blank password and repeat, matching values, then a length of at least
     * six characters. For example, "abc12" entered twice fails only the length check. When all
     * checks pass it shows progress and submits the code to SMSSDK, whose result arrives through
     * the registered event handler.
     */
    final void submitCode() {
        if (this.isNetworkOk(true)) {
            String phone = this.phoneEdit.getText().toString();
            if (!CommonUtils.isPhoneNumber(phone)) {
                this.showToast(R.string.string_toast_phonenum);
            } else {
                String code = this.validCodeEdit.getText().toString();
                if (CommonUtils.isDigitsOnly(code) && code.length() == 4) {
                    String password = this.passwordEdit.getText().toString();
                    if (CommonUtils.isBlank(password)) {
                        this.showToast(R.string.string_login_hint_inputpsw);
                    } else {
                        String repassword = this.repasswordEdit.getText().toString();
                        if (CommonUtils.isBlank(repassword)) {
                            this.showToast(R.string.string_login_hint_inputpsw);
                        } else if (!password.equals(repassword)) {
                            this.showToast(R.string.string_toast_psw_notsame);
                        } else if (password.length() < 6) {
                            this.showToast(R.string.string_toast_psw_toosmall);
                        } else {
                            this.showProgress(R.string.string_toast_submmiting);
                            SMSSDK.submitVerificationCode("86", phone, code);
                        }
                    }
                } else {
                    this.showToast(R.string.string_toast_validcode);
                }
            }
        }

    }

    /**
     * Sends user.Register with the phone and the password encrypted with the default key. It also
     * sends the device model, network type name, stored latitude and longitude, and push
     * registration id; type and 91solver carry fixed values.
     */
    protected void request() {
        String phone = this.phoneEdit.getText().toString();
        String password = this.passwordEdit.getText().toString();
        HashMap params = new HashMap();
        params.put("telephone", phone);
        params.put("password", CommonUtils.encryptWithDefaultKey(password));
        params.put("device", CommonUtils.getDeviceModel());
        params.put("type", "0");
        params.put("91solver", "app_channel");
        params.put("network_type", CommonUtils.getNetworkTypeName(this.mContext));
        params.put("latitude", UserInfoManager.getBdyLatitude());
        params.put("longitude", UserInfoManager.getBdyLongitude());
        params.put("push_uid", UserInfoManager.getPushRegistrationId());
        LoadingEntity loadingEntity = new LoadingEntity(R.string.string_toast_submmiting, R.string.string_regist_succ,
                R.string.string_regist_fail);
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.loadingEntity = loadingEntity;
        networkRequest.addJsonParam("user.Register", params);
        this.requestHttp(networkRequest);
    }

    /**
     * The null check skips unregistering when requestFinish has already done it, because
     * unregistering the same receiver twice throws IllegalArgumentException.
     */
    protected void onDestroy() {
        if (this.smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(this.smsEventHandler);
            this.unregisterReceiver(this.smsReceiver);
            this.smsEventHandler = null;
            this.smsReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Treats the registration as successful whenever the response carries a UserEntity under
     * user.Register; isSuccess is not checked. The SMS hooks are released and nulled first, so
     * onDestroy does not release them again. Then the user is stored, "onlogin" is broadcast and
     * the app goes home.
     */
    protected void requestFinish(NetworkRequest request) {
        UserEntity user = (UserEntity)request.getExtra("user.Register");
        if (user != null) {
            if (this.smsEventHandler != null) {
                SMSSDK.unregisterEventHandler(this.smsEventHandler);
                this.unregisterReceiver(this.smsReceiver);
                this.smsEventHandler = null;
                this.smsReceiver = null;
            }

            UserInfoManager.setUserInfo(user);
            CommonUtils.broadcastAction(this.mContext, "onlogin");
            this.gotoHome(3);
        }

    }

    /**
     * Initialises SMSSDK and registers RegisterSmsEventHandler for its callbacks. It also
     * registers SMSReceiver for incoming SMS, with VerifyCodeReader taking any code it reads. Both
     * are released in requestFinish or in onDestroy.
     */
    private void initSdk() {
        SMSSDK.initSDK(this, appKey, appSecret);
        this.smsEventHandler = new RegisterSmsEventHandler(this);
        SMSSDK.registerEventHandler(this.smsEventHandler);
        this.smsReceiver = new SMSReceiver(new VerifyCodeReader(this));
        this.registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    /**
     * Posts one tick of countdownRunnable a second later. The ticks then chain themselves until
     * the counter reaches zero or VerifyCodeFill removes them.
     */
    final void startCountdown() {
        this.mHandler.postDelayed(this.countdownRunnable, 1000L);
    }
}
