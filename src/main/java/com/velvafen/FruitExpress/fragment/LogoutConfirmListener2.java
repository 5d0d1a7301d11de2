/*
 * Confirm action of the logout dialog: it dismisses the dialog, clears the stored user data, then
 * calls logout on the mine fragment, in that order.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class LogoutConfirmListener2 implements View.OnClickListener
{
    final AlertDialogHelper dialog;
    final MineLogoutClickListener listener;

    LogoutConfirmListener2( MineLogoutClickListener listener, AlertDialogHelper dialog )
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.dismiss();
        this.listener.fragment.clearUserData();
        this.listener.fragment.logout();
    }
}
