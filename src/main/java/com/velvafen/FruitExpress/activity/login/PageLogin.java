/*
 * Runs the login screen, which offers account-and-password login and third-party login through
 * ShareSDK platforms. onCreate binds the fields, restores the remember-password state and any
 * saved credentials, and wires the buttons to listener classes. Account login goes through
 * request. Third-party login starts in authorize, which attaches ThirdPartyAuthListener;
 * loginWithThirdParty then maps a platform's profile map into a user.Login call. Both paths send
 * through requestHttp, and requestFinish stores the returned user and broadcasts "onlogin".
 */
package com.velvafen.FruitExpress.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageLogin extends SwipeBackActivity {
     private EditText passwordEdit;
     private EditText accountEdit;
     /**
      * Shows whether credentials are being saved; it is package-visible, like rememberPassword, so
      * same-package listeners can reach it.
      */
     ImageView rememberIcon;
     /**
      * When true, request saves the typed account and password, and onCreate prefills them on the
      * next visit.
      */
     boolean rememberPassword = false;

     public void onPause() {
          super.onPause();
          this.hideKeyboard(this.passwordEdit);
          this.hideKeyboard(this.accountEdit);
     }

     protected String getPageName() {
          return this.getClass().getSimpleName();
     }

     protected int getLayoutId() {
          return R.layout.page_login;
     }

     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          this.setTitle(R.string.string_title_login);
          this.showLeftButton();
          this.passwordEdit = (EditText)this.findViewById(R.id.login_password);
          this.accountEdit = (EditText)this.findViewById(R.id.login_account);
          this.initClearBtn(R.id.button_clear_name, this.accountEdit);
          this.initClearBtn(R.id.button_clear_psw, this.passwordEdit);
          ((Button)this.findViewById(R.id.login_custom)).setOnClickListener(new LoginButtonClick(this));
          ((Button)this.findViewById(R.id.login_regist)).setOnClickListener(new OpenRegisterClick(this));
          ((TextView)this.findViewById(R.id.login_forgetpsw)).setText(Html.fromHtml("<u>" + this.getString(R.string.string_login_forget) + "</u>"));
          ((RelativeLayout)this.findViewById(R.id.layout_forgetpsw)).setOnClickListener(new OpenForgotClick(this));
          this.rememberIcon = (ImageView)this.findViewById(R.id.page_login_rempsw);
          // A stored flag of "1", in any case, means remember; a missing flag counts as false.
          this.rememberPassword = UserInfoManager.getIsSave() != null?UserInfoManager.getIsSave().equalsIgnoreCase("1"):false;
          if(this.rememberPassword) {
               this.rememberIcon.setBackgroundResource(R.drawable.ic_check_sel);
          } else {
               this.rememberIcon.setBackgroundResource(R.drawable.ic_check_nor);
          }

          // Prefills only saved values that are non-empty, and moves the cursor to the end of
          // each.
          if(this.rememberPassword) {
               String userLoginName = UserInfoManager.getUserLoginName();
               if(userLoginName != null && userLoginName.length() > 0) {
                    this.accountEdit.setText(userLoginName);
                    this.accountEdit.setSelection(userLoginName.length());
               }

               String userLoginPsw = UserInfoManager.getUserLoginPsw();
               if(userLoginPsw != null && userLoginPsw.length() > 0) {
                    this.passwordEdit.setText(userLoginPsw);
                    this.passwordEdit.setSelection(userLoginPsw.length());
               }
          }

          ((RelativeLayout)this.findViewById(R.id.layout_rempsw)).setOnClickListener(new SaveLoginToggleClick(this));
          this.findViewById(R.id.login_wechat).setOnClickListener(new WechatLoginClick(this));
          this.findViewById(R.id.login_qq).setOnClickListener(new QZoneLoginClick(this));
          this.findViewById(R.id.login_weibo).setOnClickListener(new SinaLoginClick(this));
          this.setFinishToast(true);
     }

     /**
      * Does nothing for a null platform. Otherwise it shows progress, attaches
      * ThirdPartyAuthListener to receive the outcome, enables SSO and calls showUser with a null
      * account to request the current user's profile.
      */
     final void authorize(Platform platform) {
          if(platform != null) {
               this.showProgress(R.string.string_auth_ing);
               platform.setPlatformActionListener(new ThirdPartyAuthListener(this));
               platform.SSOSetting(true);
               platform.showUser((String)null);
          }

     }

     /**
      * Builds a user.Login call from a platform's profile map. Generic fields are read first and
      * then overridden per platform. login_type ends as 1 for Sina Weibo (no branch changes the
      * starting value), 2 for QZone, 3 for WeChat and 0 for any other platform. A null platform or
      * map instead stops progress with the auth-failure message.
      */
     protected void loginWithThirdParty(Platform platform, HashMap data) {
          if(platform != null && data != null) {
               int loginType = 1;
               String name = (String)data.get("name");
               String userName;
               // A blank name falls back to screen_name; in the same way, a blank avatar_large
               // falls back to profile_image_url below.
               if(CommonUtils.isBlank(name)) {
                    userName = (String)data.get("screen_name");
               } else {
                    userName = name;
               }

               String avatar = (String)data.get("avatar_large");
               String portrait;
               if(CommonUtils.isBlank(avatar)) {
                    portrait = (String)data.get("profile_image_url");
               } else {
                    portrait = avatar;
               }

               // Any id type is converted to a string by concatenation; a missing id leaves
               // thirdUid null.
               Object id = data.get("id");
               String thirdUid;
               if(id != null) {
                    thirdUid = "" + id;
               } else {
                    thirdUid = null;
               }

               Logger.debug(this.TAG, "data = " + data.toString());
               int gender;
               // The generic mapping inverts sex: 0 gives gender 1, and any other value or a
               // missing field gives 0. The cast expects an Integer whenever the key is present.
               Integer sex = (Integer)data.get("sex");
               if(sex != null) {
                    if(sex.intValue() == 0) {
                         gender = 1;
                    } else {
                         gender = 0;
                    }
               } else {
                    gender = 0;
               }

               if(platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                    // Weibo overrides the gender: "m" in any case gives 1, and anything else gives
                    // 0, including a missing field, which concatenates to "null".
                    gender = ("" + data.get("gender")).equalsIgnoreCase("m") ? 1 : 0;
               } else if(platform.getName().equalsIgnoreCase(QZone.NAME)) {
                    userName = (String)data.get("nickname");
                    portrait = (String)data.get("figureurl_qq_2");
                    // The QQ gender is 1 only when the field equals one fixed character; otherwise
                    // it is 0.
                    if(("" + data.get("gender")).equalsIgnoreCase("\u7537")) {
                         gender = 1;
                    } else {
                         gender = 0;
                    }

                    if(portrait != null && portrait.length() > 0) {
                         // the second-to-last path segment of the QQ avatar URL is used as the third-party uid
                         String[] parts = portrait.split("/");
                         // For a portrait path such as a/b/c/100, the split gives [a, b, c, 100]
                         // and thirdUid becomes c.
                         if(parts != null && parts.length > 1) {
                              thirdUid = parts[parts.length - 2];
                         }
                    }

                    loginType = 2;
               } else if(platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                    loginType = 3;
                    userName = (String)data.get("nickname");
                    portrait = (String)data.get("headimgurl");
                    // WeChat identifies the user by unionid, converted to a string by
                    // concatenation.
                    thirdUid = "" + data.get("unionid");
               } else {
                    loginType = 0;
               }

               Logger.debug(this.TAG, "sex = " + gender);
               HashMap params = new HashMap();
               params.put("login_type", "" + loginType);
               params.put("user_name", userName);
               params.put("third_uid", thirdUid);
               params.put("portrait", portrait);
               // gender is stored as an Integer, while the other values are strings.
               params.put("gender", gender);
               params.put("device", CommonUtils.getDeviceModel());
               params.put("push_uid", UserInfoManager.getPushRegistrationId());
               LoadingEntity loadingEntity = new LoadingEntity(R.string.string_login_submiting, R.string.string_login_succ,
                         R.string.string_login_fail);
               NetworkRequest networkRequest = new NetworkRequest();
               networkRequest.loadingEntity = loadingEntity;
               networkRequest.addJsonParam("user.Login", params);
               this.requestHttp(networkRequest);
          } else {
               // This path is reached only when the platform or the profile map is null.
               this.stopProgress(this.mContext.getString(R.string.string_auth_fail), false);
          }
     }

     /**
      * Handles account login. An empty account or password shows its hint toast and sends nothing.
      * With rememberPassword on, the raw account and password are stored before the request. The
      * password sent to the server is encrypted with the default key, and login_type is "0".
      */
     protected void request() {
          String account = this.accountEdit.getText().toString();
          if(account != null && account.length() != 0) {
               String password = this.passwordEdit.getText().toString();
               if(password != null && password.length() != 0) {
                    if(this.rememberPassword) {
                         UserInfoManager.setUserLoginName(account);
                         UserInfoManager.setUserLoginPsw(password);
                    }

                    this.hideKeyboard(this.accountEdit);
                    this.hideKeyboard(this.passwordEdit);
                    HashMap params = new HashMap();
                    params.put("name", account);
                    params.put("login_type", "" + 0);
                    params.put("password", CommonUtils.encryptWithDefaultKey(password));
                    params.put("device", CommonUtils.getDeviceModel());
                    params.put("push_uid", UserInfoManager.getPushRegistrationId());
                    // Adds the latitude and longitude that UserInfoManager has stored.
                    params.put("latitude", UserInfoManager.getBdyLatitude());
                    params.put("longitude", UserInfoManager.getBdyLongitude());
                    LoadingEntity loadingEntity = new LoadingEntity(R.string.string_login_submiting, R.string.string_login_succ,
                              R.string.string_login_fail);
                    NetworkRequest networkRequest = new NetworkRequest();
                    networkRequest.loadingEntity = loadingEntity;
                    networkRequest.addJsonParam("user.Login", params);
                    this.requestHttp(networkRequest);
               } else {
                    this.showToast(R.string.string_login_hint_inputpsw);
               }

          } else {
               this.showToast(R.string.string_login_hint_inputid);
          }
     }

     /**
      * Logs in only when the request succeeded and carries a UserEntity under the same user.Login
      * key used to send it. The user is then stored, "onlogin" is broadcast and the page finishes
      * with a delay; otherwise the page stays open.
      */
     protected void requestFinish(NetworkRequest request) {
          if(request.isSuccess()) {
               UserEntity user = (UserEntity)request.getExtra("user.Login");
               if(user != null) {
                    UserInfoManager.setUserInfo(user);
                    CommonUtils.broadcastAction(this.mContext, "onlogin");
                    this.onFinishWithDelay();
               }
          }

     }
}
