/*
 * Handles the share action sheet on the order list. After dismissing the sheet, tag 0 or 1 is
 * passed to shareRedPackage together with page.redirectUrl. Any other tag only dismisses the
 * sheet.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class OrderListTabListener implements View.OnClickListener {
    final ActionSheet dialog;

    final PageOrderList page;

    OrderListTabListener(PageOrderList page, ActionSheet actionsheet) {
        super();
        this.page = page;
        this.dialog = actionsheet;
    }

    public void onClick(View view) {
        dialog.dismiss();
        switch (Integer.valueOf(view.getTag().toString())) {
        case 0:
            page.shareRedPackage(0, page.redirectUrl);
            break;

        case 1:
            page.shareRedPackage(1, page.redirectUrl);
            break;
        }
    }
}
