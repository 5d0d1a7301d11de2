/*
 * Routes clicks on the forgot-password submit button to PageForgot.submitCode, which validates the
 * form and submits it.
 */
package com.velvafen.FruitExpress.activity.login;

import android.view.View;

class SubmitForgotClick implements View.OnClickListener {
    final PageForgot page;

    SubmitForgotClick(PageForgot page) {
        this.page = page;
    }

    public void onClick(View view) {
        this.page.submitCode();
    }
}
