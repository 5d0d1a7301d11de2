/*
 * Photo button handler on the order send page. It hides the keyboard of textEdit first, then shows
 * the take-photo menu.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class SendKeyboardPhotoListener implements View.OnClickListener {
    final PageOrderSend page;

    SendKeyboardPhotoListener(PageOrderSend page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        page.hideKeyboard(page.textEdit);
        page.showTakePhotoMenu();
    }
}
