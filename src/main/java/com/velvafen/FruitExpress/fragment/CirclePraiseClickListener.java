/*
 * Praise button inside the comment popup: a logged-in user starts the praise scale animation
 * through onScalePraise with the popup and the item position; otherwise the popup is simply
 * dismissed.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.widget.CommentPopupWindow;

class CirclePraiseClickListener implements View.OnClickListener
{
    final CommentPopupWindow popup;
    final int position;
    final CircleItemClickListener listener;

    CirclePraiseClickListener( CircleItemClickListener listener, CommentPopupWindow popup, int position )
    {
        this.listener = listener;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick( View v )
    {
        if( this.listener.fragment.isLogin( true ) )
        {
            this.listener.fragment.onScalePraise( v, this.popup, this.position );
        }
        else
        {
            this.popup.dismiss();
        }
    }
}
