/*
 * Photo button handler on the order finish page. It hides the keyboard of editText first, then
 * shows the take-photo menu.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderFinishPhotoListener implements View.OnClickListener {
    final PageOrderFinish page;

    OrderFinishPhotoListener(PageOrderFinish page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        page.hideKeyboard(page.editText);
        page.showTakePhotoMenu();
    }
}
