/*
 * Click listener that closes the ActionSheet passed in; setupPopup attaches it to the white_layout
 * area.
 */
package com.velvafen.common.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActionSheet menu;

    CancelClickListener(ActionSheet menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
