/*
 * Flips PageAddFruit.isOffShelf on each click. The checkImage switch shows the on drawable when
 * the flag is true and off when false.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.R;

class ToggleSwitchOneListener implements View.OnClickListener
{
    final PageAddFruit page;

    ToggleSwitchOneListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.isOffShelf = !page.isOffShelf;
        page.checkImage.setImageResource(page.isOffShelf ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
}
