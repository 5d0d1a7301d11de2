/*
 * On click, calls followFruit on PageApplyTrayeat, but only while page.isFollowed is false; once
 * it is true, clicks do nothing.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class ApplyClickListener implements View.OnClickListener
{
    final PageApplyTrayeat page;

    ApplyClickListener(PageApplyTrayeat parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (!page.isFollowed)
        {
            page.followFruit();
        }
    }
}
