/*
 * Receives SMSSDK callbacks for the forgot-password page and posts the follow-up work to the
 * page's mHandler. For event 3, logged as submitting a verification code, a result of -1 posts
 * LoginSubmitTask and any other result posts ValidCodeFailTask. For event 2, logged as requesting
 * a code, a failure's error message is parsed as JSON, and a non-empty detail field is posted as a
 * toast.
 */
package com.velvafen.FruitExpress.activity.login;

import android.text.TextUtils;

import cn.smssdk.EventHandler;

import com.velvafen.common.library.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SmsEventHandler extends EventHandler {
    final PageForgot page;

    SmsEventHandler(PageForgot page) {
        this.page = page;
    }

    public void afterEvent(int event, int result, Object data) {
        if(event == 3) {
            Logger.debug(this.page.TAG, "EVENT_SUBMIT_VERIFICATION_CODE   ");
            if(result == -1) {
                this.page.mHandler.post(new LoginSubmitTask(this));
            } else {
                ((Throwable)data).printStackTrace();
                this.page.mHandler.post(new ValidCodeFailTask(this));
            }
        } else if(event == 2) {
            Logger.debug(this.page.TAG, "EVENT_GET_VERIFICATION_CODE   ");
            // Only failures are handled here; in that case data is cast to a Throwable.
            if(result != -1) {
                Throwable error = (Throwable)data;
                error.printStackTrace();

                try {
                    // A message that is not JSON throws JSONException, which is only printed, so
                    // no toast appears; a missing detail gives an empty string and is skipped.
                    String detail = (new JSONObject(error.getMessage())).optString("detail");
                    if(!TextUtils.isEmpty(detail)) {
                        this.page.mHandler.post(new ToastMessageTask(this, detail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
