/*
 * Logout button: for a logged-in user it builds a confirm dialog with the exit layout and logout
 * text, and its button 1 runs LogoutConfirmListener2, which clears user data and logs out. Without
 * login nothing happens here.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.AlertDialogHelper;

class MineLogoutClickListener implements View.OnClickListener
{
    final MineFragment fragment;

    MineLogoutClickListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            AlertDialogHelper dialogLogout = new AlertDialogHelper( this.fragment.mContext );
            dialogLogout.setContentLayout( R.layout.layout_for_exit );
            dialogLogout.setContentText( R.string.string_toast_logout );
            dialogLogout.setButtonListener( 1, new LogoutConfirmListener2( this, dialogLogout ) );
        }
    }
}
