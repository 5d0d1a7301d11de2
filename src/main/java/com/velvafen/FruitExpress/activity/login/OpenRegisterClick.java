/*
 * Click listener that opens the register page through FileUtils.startActivity, using the login
 * page's context.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class OpenRegisterClick implements View.OnClickListener {
    final PageLogin loginPage;

    OpenRegisterClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        FileUtils.startActivity(loginPage.mContext, PageRegister.class);
    }
}
