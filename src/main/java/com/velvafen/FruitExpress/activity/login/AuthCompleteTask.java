/*
 * Runnable that carries the platform and user data map from a completed third-party authorization;
 * when run, it passes both to the login page's third-party login method.
 */
package com.velvafen.FruitExpress.activity.login;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

class AuthCompleteTask implements Runnable {
    final ThirdPartyAuthListener listener;
    final Platform platform;
    final HashMap userData;

    AuthCompleteTask(ThirdPartyAuthListener listener, Platform platform, HashMap userData) {
        this.listener = listener;
        this.platform = platform;
        this.userData = userData;
    }

    @Override
    public void run() {
        listener.loginPage.loginWithThirdParty(platform, userData);
    }
}
