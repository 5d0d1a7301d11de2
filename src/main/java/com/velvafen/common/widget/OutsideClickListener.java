/*
 * Click listener that closes the ActionSheet passed in; setupPopup attaches it to the
 * white_layout1 area.
 */
package com.velvafen.common.widget;

import android.view.View;

class OutsideClickListener implements View.OnClickListener {
    final ActionSheet menu;

    OutsideClickListener(ActionSheet menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
