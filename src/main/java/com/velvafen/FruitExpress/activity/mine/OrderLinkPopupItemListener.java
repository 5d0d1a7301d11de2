/*
 * Handles a button of the contact sheet on the order detail page: tag 0 places a phone call, tag 1
 * calls contactSeller, and any other tag only closes the sheet.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class OrderLinkPopupItemListener implements View.OnClickListener {
    
    final OrderLinkPopupListener parent;
    
    final ActionSheet popup;
    
    OrderLinkPopupItemListener(final OrderLinkPopupListener parent, final ActionSheet popup) {
        this.parent = parent;
        this.popup = popup;
    }
    
    @Override
    public void onClick(final View view) {
        popup.dismiss();
        
        String phone = null;
        final int type = Integer.valueOf(view.getTag().toString());
        switch (type) {
            case 0:
                // When the page is the host, the address entity's phone is dialed; otherwise the
                // store's phone replaces it, so host false dials mStoreEntity.phone.
                phone = parent.page.order.mAddressEntity.phone;
                if (!parent.page.host) {
                    phone = parent.page.order.mStoreEntity.phone;
                }
                // ACTION_CALL dials at once, which Android permits only when the app holds the
                // call-phone permission.
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                parent.page.startActivity(intent);
                break;
                
            case 1:
                parent.page.contactSeller();
                break;
                
            default:
                break;
        }
    }
}
