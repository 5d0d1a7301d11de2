/*
 * Selects tab 0 of PageTryeatMan on click, passing true as selectTab's second argument.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class TryeatManFirstTabListener implements View.OnClickListener
{
    final PageTryeatMan page;

    TryeatManFirstTabListener(PageTryeatMan parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View view)
    {
        page.selectTab(0, true);
    }
}
