/*
 * On dismissal, clears the grid adapter and nulls the popup's adapter, grid, context and window,
 * so a dismissed GridPopupWindow cannot be shown again.
 */
package com.velvafen.common.widget;

import android.widget.PopupWindow;

class GridPopupDismissListener implements PopupWindow.OnDismissListener{

    final GridPopupWindow menu;

    GridPopupDismissListener(GridPopupWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        menu.adapter.clearAll();
        menu.adapter = null;
        menu.gridView = null;
        menu.context = null;
        menu.popupWindow = null;
    }
}
