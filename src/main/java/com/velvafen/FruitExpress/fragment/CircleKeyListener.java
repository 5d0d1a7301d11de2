/*
 * Key listener that handles no keys: returning false leaves every key event to the view's default
 * handling.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.KeyEvent;
import android.view.View;

class CircleKeyListener implements View.OnKeyListener
{
    final CircleFragment fragment;

    CircleKeyListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        return false;
    }
}
