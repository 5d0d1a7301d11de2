/*
 * Click listener that opens the forgot-password page through FileUtils.startActivity, using the
 * login page's context.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class OpenForgotClick implements View.OnClickListener {
    final PageLogin loginPage;

    OpenForgotClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        FileUtils.startActivity(loginPage.mContext, PageForgot.class);
    }
}
