/*
 * Sends the typed comment when the soft keyboard reports its send action; all other actions are
 * ignored.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class CircleEditorActionListener implements TextView.OnEditorActionListener
{
    final CircleFragment fragment;

    CircleEditorActionListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        switch( actionId )
        {
        // IME send action
        case 4:
            this.fragment.sendComment( this.fragment.edit_msg.getText().toString() );
            break;
        }
        // Returning false leaves the event unconsumed, so the framework still applies its default
        // handling.
        return false;
    }
}
