/*
 * Flips PageAddFruit.tryEatEnabled on each click. tryEatImage shows the on switch drawable while
 * enabled and the off drawable otherwise.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.R;

class ToggleSwitchTwoListener implements View.OnClickListener
{
    final PageAddFruit page;

    ToggleSwitchTwoListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.tryEatEnabled = !page.tryEatEnabled;
        page.tryEatImage.setImageResource(page.tryEatEnabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
}
