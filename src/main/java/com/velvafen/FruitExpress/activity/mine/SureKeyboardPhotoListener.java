/*
 * Photo button handler on the order confirm page. It hides the keyboard of textEdit first, then
 * shows the take-photo menu.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class SureKeyboardPhotoListener implements View.OnClickListener {
    final PageOrderSure page;

    SureKeyboardPhotoListener(PageOrderSure page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        page.hideKeyboard(page.textEdit);
        page.showTakePhotoMenu();
    }
}
