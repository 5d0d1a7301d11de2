/*
 * Click listener that looks up the Wechat platform from ShareSDK and passes it to the login page's
 * authorize method to start third-party login.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

class WechatLoginClick implements View.OnClickListener {
    final PageLogin loginPage;

    WechatLoginClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        loginPage.authorize(wechat);
    }
}
