/*
 * Click listener that looks up the QZone platform from ShareSDK and passes it to the login page's
 * authorize method to start third-party login.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

class QZoneLoginClick implements View.OnClickListener {
    final PageLogin loginPage;

    QZoneLoginClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        loginPage.authorize(qzone);
    }
}
