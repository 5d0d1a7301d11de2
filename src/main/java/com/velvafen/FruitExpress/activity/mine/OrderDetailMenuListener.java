/*
 * Handles a button of the order detail share menu: the sheet is dismissed, then the button's tag
 * picks the share type passed to shareRedPackage along with the page's redirect URL.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class OrderDetailMenuListener implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    final ActionSheet popup;
    
    OrderDetailMenuListener(final PageOrderDetail page, final ActionSheet popup) {
        this.page = page;
        this.popup = popup;
    }
    
    @Override
    public void onClick(final View view) {
        popup.dismiss();
        // Tags must be numeric strings; 0 and 1 are passed on as the share type, and any other
        // number only closes the sheet.
        final int type = Integer.valueOf(view.getTag().toString());
        switch (type) {
            case 0:
                page.shareRedPackage(0, page.redirectUrl);
                break;
                
            case 1:
                page.shareRedPackage(1, page.redirectUrl);
                break;
                
            default:
                break;
        }
    }
    
}
