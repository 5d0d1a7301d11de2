/*
 * Selects tab 1 of the SNS fragment on click and passes true, like the first-tab listener.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class SnsSecondTabClickListener implements View.OnClickListener
{
    final SnsFragment fragment;

    SnsSecondTabClickListener( SnsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        this.fragment.selectTab( 1, true );
    }
}
