/*
 * Comment button inside the popup: it always dismisses the popup first, so none stays open, and
 * shows the bottom comment bar only when isLogin(true) passes.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.widget.CommentPopupWindow;

class CirclePraisePopupDismissListener implements View.OnClickListener
{
    final CommentPopupWindow popup;
    final CircleItemClickListener listener;

    CirclePraisePopupDismissListener( CircleItemClickListener listener, CommentPopupWindow popup )
    {
        this.listener = listener;
        this.popup = popup;
    }

    @Override
    public void onClick( View v )
    {
        this.popup.dismiss();
        if( this.listener.fragment.isLogin( true ) )
        {
            this.listener.fragment.showBottomKeybaord();
        }
    }
}
