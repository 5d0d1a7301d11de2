/*
 * Receives SMSSDK event callbacks for the register page and turns them into tasks posted to the
 * page handler. A successful code submission runs the page's request, a failed one stops progress
 * with an error message, and a failed code fetch may show a toast with the failure's detail text.
 */
package com.velvafen.FruitExpress.activity.login;

import android.text.TextUtils;

import cn.smssdk.EventHandler;

import com.velvafen.common.library.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSmsEventHandler extends EventHandler {
    final PageRegister registerPage;

    RegisterSmsEventHandler(PageRegister register) {
        registerPage = register;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == 3) {// 提交验证码
            if (result == -1) {// 成功
                registerPage.mHandler.post(new RegisterSmsSuccessTask(this));
            } else {
                ((Throwable) data).printStackTrace();
                registerPage.mHandler.post(new RegisterSmsFailTask(this));
            }
        } else if (event == 2) {// 获取验证码
            Logger.debug(registerPage.TAG, "EVENT_GET_VERIFICATION_CODE   ");
            if (result != -1) {// 如果获取验证码失败
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                try {
                    // The failure message is parsed as JSON; only a non-empty detail field is
                    // shown, and a message that is not JSON is only printed.
                    JSONObject obj = new JSONObject(throwable.getMessage());
                    String errorDetail = obj.optString("detail");// 错误描述
                    if (!TextUtils.isEmpty(errorDetail)) {
                        registerPage.mHandler.post(new RegisterSmsErrorToastTask(this, errorDetail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
