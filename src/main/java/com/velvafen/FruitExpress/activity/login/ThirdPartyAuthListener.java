/*
 * Receives ShareSDK authorization callbacks and forwards each outcome to the login page by posting
 * a task to its handler, so page updates run on the handler's thread rather than the callback's.
 * Cancel and error both end in the auth-failure message, and completion passes the platform and
 * user data on for login.
 */
package com.velvafen.FruitExpress.activity.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvafen.common.library.Logger;

import java.util.HashMap;

class ThirdPartyAuthListener implements PlatformActionListener {
    final PageLogin loginPage;

    ThirdPartyAuthListener(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.debug(loginPage.TAG, "onCancel   ----   ");
        loginPage.mHandler.post(new AuthCancelTask(this));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap data) {
        Logger.debug(loginPage.TAG, "onComplete   ----   arg1 = " + action);
        loginPage.mHandler.post(new AuthCompleteTask(this, platform, data));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        loginPage.mHandler.post(new AuthErrorTask(this));
    }
}
