/*
 * Closes PageSearchFruit by calling finish when its view is clicked.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final PageSearchFruit page;

    FinishClickListener(PageSearchFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.finish();
    }
}
