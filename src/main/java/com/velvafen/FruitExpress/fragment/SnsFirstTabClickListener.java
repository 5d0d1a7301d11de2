/*
 * Selects tab 0 of the SNS fragment on click and passes true, whereas page swipes call selectTab
 * with false.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class SnsFirstTabClickListener implements View.OnClickListener
{
    final SnsFragment fragment;

    SnsFirstTabClickListener( SnsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        this.fragment.selectTab( 0, true );
    }
}
