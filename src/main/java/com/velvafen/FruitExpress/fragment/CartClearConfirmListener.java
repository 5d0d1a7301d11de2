/*
 * Confirm button of a cart dialog: it dismisses the dialog, deletes the adapter's checked fruits
 * through CartDao, then calls refreshCart so the list shows the deletion.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.database.CartDao;
import com.velvafen.common.widget.AlertDialogHelper;

class CartClearConfirmListener implements View.OnClickListener
{
    final AlertDialogHelper dialog;
    final CartFragment fragment;

    CartClearConfirmListener( CartFragment fragment, AlertDialogHelper dialog )
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.dismiss();
        CartDao.deleteFruits( this.fragment.adapter.getCheckedFruits() );
        this.fragment.refreshCart();
    }
}
