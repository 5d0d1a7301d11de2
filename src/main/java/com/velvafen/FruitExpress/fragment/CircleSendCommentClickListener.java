/*
 * Send button handler that passes the current text of the fragment's edit_msg field to
 * sendComment, the same call the keyboard send action makes.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class CircleSendCommentClickListener implements View.OnClickListener
{
    final CircleFragment fragment;

    CircleSendCommentClickListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        this.fragment.sendComment( this.fragment.edit_msg.getText().toString() );
    }
}
