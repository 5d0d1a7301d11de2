/*
 * Click listener for GridPopupWindow's back button; it dismisses the popup if it is showing.
 */
package com.velvafen.common.widget;

import android.view.View;

class GridPopupBackClickListener implements View.OnClickListener {

    final GridPopupWindow menu;

    GridPopupBackClickListener(GridPopupWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
