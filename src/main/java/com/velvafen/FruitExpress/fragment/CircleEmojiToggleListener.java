/*
 * Switches the comment bar between the emoji panel and the soft keyboard, using the button's tag
 * as the state. With tag "keyb" a press hides the keyboard, shows the emoji panel and sets the tag
 * to "face". Any other tag does the reverse and sets "keyb".
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class CircleEmojiToggleListener implements View.OnClickListener
{
    final Button button;
    final CircleFragment fragment;

    CircleEmojiToggleListener( CircleFragment fragment, Button button )
    {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick( View v )
    {
        if( this.button.getTag().toString().equalsIgnoreCase( "keyb" ) )
        {
            this.button.setBackgroundResource( R.drawable.selector_keyboard );
            this.button.setTag( "face" );
            this.fragment.hideKeyboard( this.fragment.edit_msg );
            if( this.fragment.emoji_layout != null )
            {
                // 0 and 8 are View.VISIBLE and View.GONE.
                this.fragment.emoji_layout.setVisibility( 0 );
                return;
            }
            return;
        }
        this.button.setBackgroundResource( R.drawable.selector_face_btn );
        this.button.setTag( "keyb" );
        this.fragment.showKeyboard( this.fragment.edit_msg );
        if( this.fragment.emoji_layout != null )
        {
            this.fragment.emoji_layout.setVisibility( 8 );
        }
    }
}
