/*
 * Confirm action for deleting a circle item: it dismisses the dialog and calls onDelete on the
 * fragment. CircleItemClickListener sets mPos before it builds this dialog.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class CircleDeleteConfirmListener implements View.OnClickListener
{
    final AlertDialogHelper dialog;
    final CircleItemClickListener listener;

    CircleDeleteConfirmListener( CircleItemClickListener listener, AlertDialogHelper dialog )
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.dismiss();
        this.listener.fragment.onDelete();
    }
}
