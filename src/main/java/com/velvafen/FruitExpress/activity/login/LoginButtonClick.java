/*
 * Click listener that calls the login page's request method on any click.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

class LoginButtonClick implements View.OnClickListener {
    final PageLogin loginPage;

    LoginButtonClick(PageLogin login) {
        loginPage = login;
    }

    @Override
    public void onClick(View v) {
        loginPage.request();
    }
}
