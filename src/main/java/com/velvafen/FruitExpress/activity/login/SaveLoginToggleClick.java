/*
 * Flips the login page's remember-password flag on each click, saves the choice through
 * UserInfoManager and swaps the checkbox icon to match.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.UserInfoManager;

class SaveLoginToggleClick implements View.OnClickListener {
    final PageLogin loginPage;

    SaveLoginToggleClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        loginPage.rememberPassword = !loginPage.rememberPassword;
        if (loginPage.rememberPassword) {
            UserInfoManager.setIsSave("1");
            loginPage.rememberIcon
                    .setBackgroundResource(R.drawable.ic_check_sel);
        } else {
            // Turning the option off also blanks the stored login name and password; turning it on
            // stores only the flag.
            UserInfoManager.setIsSave("0");
            UserInfoManager.setUserLoginName("");
            UserInfoManager.setUserLoginPsw("");
            loginPage.rememberIcon
                    .setBackgroundResource(R.drawable.ic_check_nor);
        }
    }
}
