/*
 * Click listener that forwards every click on its view to the fragment's onRight method.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class BaseRightClickListener implements View.OnClickListener
{
    final BaseFragment fragment;

    BaseRightClickListener( BaseFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        this.fragment.onRight();
    }
}
