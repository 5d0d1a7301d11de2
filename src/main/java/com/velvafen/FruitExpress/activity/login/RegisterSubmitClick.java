/*
 * Click listener that calls the register page's submitCode on any click.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

class RegisterSubmitClick implements View.OnClickListener {
    final PageRegister registerPage;

    RegisterSubmitClick(PageRegister register) {
        registerPage = register;
    }

    @Override
    public void onClick(View v) {
        registerPage.submitCode();
    }
}
