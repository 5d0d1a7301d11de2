/*
 * Asks before calling the phone number of the store shown on PageStoreDetail. It builds a confirm
 * dialog whose button 1 runs CallConfirmListener.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class StorePhoneClickListener implements View.OnClickListener
{
    final PageStoreDetail page;

    StorePhoneClickListener(PageStoreDetail parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        // A missing store or blank phone makes the click do nothing, so CallConfirmListener always
        // sees a non-blank number.
        if (page.store == null || !CommonUtils.isNotBlank(page.store.phone))
        {
            return;
        }
        final AlertDialogHelper alertDialog = new AlertDialogHelper(page.mContext);
        alertDialog.setContentLayout(R.layout.layout_for_exit);
        alertDialog.setContentText(R.string.string_toast_phone_call);
        alertDialog.setButtonListener(1, new CallConfirmListener(StorePhoneClickListener.this, alertDialog));
    }
}
