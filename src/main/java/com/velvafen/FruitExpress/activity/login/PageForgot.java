/*
 * Runs the password-reset screen, which verifies the user's phone with an SMS code before changing
 * the password on the server. onCreate calls initSdk to register an SMSSDK event handler and an
 * SMS broadcast receiver, then wires the get-code and submit buttons. A get-code click sends a
 * code and drives a one-second countdown through startCountdown and countdownRunnable. submitCode
 * validates the form and submits the code to SMSSDK, whose events reach SmsEventHandler. request
 * sends the user.ChangePsw call, requestFinish logs the user out and leaves the page, and
 * onDestroy unregisters what initSdk registered.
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
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.receiver.SMSReceiver;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageForgot extends SwipeBackActivity {
   EditText validCodeEdit;
   EditText phoneEdit;
   Button getCodeButton;
   private EventHandler smsEventHandler;
   private BroadcastReceiver smsReceiver;
   private EditText passwordEdit;
   private EditText repasswordEdit;
   /**
    * Holds the seconds left before a code can be requested again; GetCodeClick sets it to 60 and
    * countdownRunnable counts it down.
    */
   int countdown = 0;
   private static String appKey = "YOUR_SMSSDK_APP_KEY";
   private static String appSecret = "YOUR_SMSSDK_APP_SECRET";
   /**
    * Stays true unless the page was opened with intent extras. It decides whether a successful
    * change finishes the page with a delay or goes home.
    */
   private boolean finishWithDelay = true;
   /**
    * startCountdown posts this runnable after 1000 ms. Each run decrements countdown and reposts
    * itself until the counter hits zero, then re-enables the button and resets it to 60, so a full
    * cycle of 60 runs spans about a minute.
    */
   Runnable countdownRunnable = new Runnable() {
      public void run() {
         PageForgot.this.countdown = PageForgot.this.countdown - 1;
         if (PageForgot.this.countdown == 0) {
            PageForgot.this.getCodeButton.setEnabled(true);
            PageForgot.this.getCodeButton.setText("重新获取");
            PageForgot.this.countdown = 60;
         } else {
            PageForgot.this.getCodeButton.setText("等待(" + PageForgot.this.countdown + ")");
            PageForgot.this.startCountdown();
         }

      }
   };

   protected String getPageName() {
      return this.getClass().getSimpleName();
   }

   protected int getLayoutId() {
      return R.layout.page_forgot;
   }

   /**
    * Hides the keyboard for all four input fields when the page pauses.
    */
   public void onPause() {
      super.onPause();
      this.hideKeyboard(this.validCodeEdit);
      this.hideKeyboard(this.phoneEdit);
      this.hideKeyboard(this.passwordEdit);
      this.hideKeyboard(this.repasswordEdit);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(this.getIntent().getExtras() != null) {
         this.finishWithDelay = false;
      }

      this.setTitle(R.string.string_title_forgot);
      this.showLeftButton();
      this.initSdk();
      this.validCodeEdit = (EditText)this.findViewById(R.id.valid_code_edit);
      this.phoneEdit = (EditText)this.findViewById(R.id.login_account);
      this.initClearBtn(R.id.button_clear_name, this.phoneEdit);
      this.initClearBtn(R.id.button_clear_code, this.validCodeEdit);
      this.passwordEdit = (EditText)this.findViewById(R.id.login_password);
      this.repasswordEdit = (EditText)this.findViewById(R.id.regist_repassword);
      this.initClearBtn(R.id.button_clear_psw, this.passwordEdit);
      this.initClearBtn(R.id.button_clear_repsw, this.repasswordEdit);
      this.getCodeButton = (Button)this.findViewById(R.id.button_get_code);
      this.getCodeButton.setOnClickListener(new GetCodeClick(this));
      ((Button)this.findViewById(R.id.regist_custom)).setOnClickListener(new SubmitForgotClick(this));
   }

   /**
    * Runs the checks in order and stops at the first failure with that check's toast. The checks
    * are: phone format; a code of exactly four digits ("123" and "12a4" both fail); both password
    * fields non-blank; equal; and at least six characters long. Only when all pass does it show
    * progress and submit the code to SMSSDK.
    */
   final void submitCode() {
      if(this.isNetworkOk(true)) {
         String phone = this.phoneEdit.getText().toString();
         if(!CommonUtils.isPhoneNumber(phone)) {
            this.showToast(R.string.string_toast_phonenum);
            return;
         }

         String code = this.validCodeEdit.getText().toString();
         if(!CommonUtils.isDigitsOnly(code) || code.length() != 4) {
            this.showToast(R.string.string_toast_validcode);
            return;
         }

         String password = this.passwordEdit.getText().toString();
         if(CommonUtils.isBlank(password)) {
            this.showToast(R.string.string_login_hint_inputpsw);
            return;
         }

         String repassword = this.repasswordEdit.getText().toString();
         if(CommonUtils.isBlank(repassword)) {
            this.showToast(R.string.string_login_hint_inputpsw);
            return;
         }

         if(!password.equals(repassword)) {
            this.showToast(R.string.string_toast_psw_notsame);
            return;
         }

         if(password.length() < 6) {
            this.showToast(R.string.string_toast_psw_toosmall);
            return;
         }

         this.showProgress(R.string.string_toast_submmiting);
         SMSSDK.submitVerificationCode("86", phone, code);
      }

   }

   /**
    * Builds the user.ChangePsw call from the phone, the password encrypted with the default key
    * and the device model. It pairs the submitting, success and failure string resources with the
    * request through LoadingEntity before handing it to requestHttp.
    */
   protected void request() {
      String phone = this.phoneEdit.getText().toString();
      String password = this.passwordEdit.getText().toString();
      HashMap params = new HashMap();
      params.put("telephone", phone);
      params.put("password", CommonUtils.encryptWithDefaultKey(password));
      params.put("device", CommonUtils.getDeviceModel());
      LoadingEntity loadingEntity = new LoadingEntity(R.string.string_toast_submmiting, R.string.string_change_succ,
            R.string.string_change_fail);
      NetworkRequest networkRequest = new NetworkRequest();
      networkRequest.loadingEntity = loadingEntity;
      networkRequest.addJsonParam("user.ChangePsw", params);
      this.requestHttp(networkRequest);
   }

   /**
    * Unregisters both the SDK event handler and the SMS receiver that initSdk registered.
    */
   protected void onDestroy() {
      SMSSDK.unregisterEventHandler(this.smsEventHandler);
      this.unregisterReceiver(this.smsReceiver);
      super.onDestroy();
   }

   /**
    * On success it clears the stored user info and broadcasts "unlogin", then either finishes with
    * a delay or goes home, depending on finishWithDelay. On failure the page stays as it is.
    */
   protected void requestFinish(NetworkRequest request) {
      if(request.isSuccess()) {
         UserInfoManager.clearUserInfo();
         CommonUtils.broadcastAction(this.mContext, "unlogin");
         if(this.finishWithDelay) {
            this.onFinishWithDelay();
         } else {
            this.gotoHome(3);
         }
      }

   }

   /**
    * Initialises SMSSDK with the app key and secret and registers SmsEventHandler for its
    * callbacks. It also registers SMSReceiver for the SMS-received broadcast, with
    * ForgotVerifyCodeListener taking any code read from a message.
    */
   private void initSdk() {
      SMSSDK.initSDK(this, appKey, appSecret);
      this.smsEventHandler = new SmsEventHandler(this);
      SMSSDK.registerEventHandler(this.smsEventHandler);
      this.smsReceiver = new SMSReceiver(new ForgotVerifyCodeListener(this));
      this.registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
   }

   /**
    * Schedules one countdown tick a second from now on mHandler. Because each tick reposts itself,
    * call this only to start a new chain.
    */
   final void startCountdown() {
      this.mHandler.postDelayed(this.countdownRunnable, 1000L);
   }
}
