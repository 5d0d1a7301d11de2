/*
 * Starts photo picking on the order cancel page, hiding the keyboard from editText first so it is
 * not left open behind the take-photo menu.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderCancelPhotoListener implements View.OnClickListener {
    
    final PageOrderCancel page;

    OrderCancelPhotoListener(final PageOrderCancel page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        page.hideKeyboard(page.editText);
        page.showTakePhotoMenu();
    }
}
