/*
 * Selects tab 1 of PageTryeatMan on click, passing true as selectTab's second argument.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class TryeatManSecondTabListener implements View.OnClickListener
{
    final PageTryeatMan page;

    TryeatManSecondTabListener(PageTryeatMan parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.selectTab(1, true);
    }
}
