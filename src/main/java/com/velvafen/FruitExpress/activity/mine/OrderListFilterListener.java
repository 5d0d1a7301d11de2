/*
 * Applies a filter picked from the order list's action sheet. The tapped view's tag, 0 to 3, maps
 * to a page.status code, and the list is then reloaded from page 1.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class OrderListFilterListener implements View.OnClickListener {
    final ActionSheet dialog;
    final PageOrderList page;

    OrderListFilterListener(PageOrderList page, ActionSheet actionsheet) {
        super();
        this.page = page;
        this.dialog = actionsheet;
    }

    public void onClick(View view) {
        dialog.dismiss();
        // Any other numeric tag leaves status unchanged but still reloads. A non-numeric tag
        // throws NumberFormatException.
        switch (Integer.valueOf(view.getTag().toString())) {
        case 0:
            page.status = 8;
            break;
        
        case 1:
            page.status = 0;
            break;
        
        case 2:
            page.status = 6;
            break;
        
        case 3:
            page.status = 1;
            break;
        }
        // isRefresh and pageIndex are reset before request so the reload starts from the first
        // page.
        page.isRefresh = true;
        page.pageIndex = 1;
        page.request();
    }
}
