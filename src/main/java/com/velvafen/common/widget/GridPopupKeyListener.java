/*
 * Dismisses GridPopupWindow when its focused content view gets a back key event; returning false
 * leaves the event unconsumed for other handlers.
 */
package com.velvafen.common.widget;

import android.view.KeyEvent;
import android.view.View;

class GridPopupKeyListener implements View.OnKeyListener{

    final GridPopupWindow menu;

     GridPopupKeyListener(GridPopupWindow menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.menu.dismiss();
        }
        return false;
    }
}
