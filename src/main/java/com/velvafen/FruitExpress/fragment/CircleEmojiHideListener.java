/*
 * Hides the emoji panel and resets the face button to the face image with tag "keyb".
 * CircleEmojiToggleListener reads that tag, so its next press opens the emoji panel again.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class CircleEmojiHideListener implements View.OnClickListener
{
    final Button button;
    final CircleFragment fragment;

    CircleEmojiHideListener( CircleFragment fragment, Button button )
    {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick( View v )
    {
        this.button.setBackgroundResource( R.drawable.selector_face_btn );
        this.button.setTag( "keyb" );
        if( this.fragment.emoji_layout != null )
        {
            this.fragment.emoji_layout.setVisibility( 8 );
        }
    }
}
