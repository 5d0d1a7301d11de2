/*
 * Handles the confirm button of the call prompt built by StorePhoneClickListener. It closes the
 * dialog, then dials the store phone through the listener's page.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class CallConfirmListener implements View.OnClickListener
{
    final StorePhoneClickListener listener;
    final AlertDialogHelper dialog;

    CallConfirmListener(StorePhoneClickListener listenr, AlertDialogHelper alert)
    {
        this.listener = listenr;
        this.dialog = alert;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission; the number was
        // checked non-blank before this dialog was built.
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + listener.page.store.phone));
        listener.page.startActivity(it);
    }
}
