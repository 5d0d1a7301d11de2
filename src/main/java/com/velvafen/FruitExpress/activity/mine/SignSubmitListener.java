/*
 * Submit button handler for the signature editing page. Each click calls page.request and makes no
 * checks of its own.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class SignSubmitListener implements View.OnClickListener {
    final PageChangeSign page;

    SignSubmitListener(PageChangeSign pagechangesign) {
        super();
        page = pagechangesign;
    }

    public void onClick(View view) {
        page.request();
    }
}
