/*
 * Runnable that, when run, stops the login page's progress display with the auth-failure string
 * and false; it is created by the cancel callback.
 */
package com.velvafen.FruitExpress.activity.login;

import com.velvafen.FruitExpress.R;

class AuthCancelTask implements Runnable {
    final ThirdPartyAuthListener listener;

    AuthCancelTask(ThirdPartyAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loginPage.stopProgress(listener.loginPage.mContext.getString(R.string.string_auth_fail), false);
    }
}
