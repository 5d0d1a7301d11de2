/*
 * Click listener that looks up the Sina Weibo platform from ShareSDK and passes it to the login
 * page's authorize method to start third-party login.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

class SinaLoginClick implements View.OnClickListener {
    final PageLogin loginPage;

    SinaLoginClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        loginPage.authorize(weibo);
    }
}
