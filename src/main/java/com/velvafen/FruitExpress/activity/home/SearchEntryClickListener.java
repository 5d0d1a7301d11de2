/*
 * On click, if the page's network check passes, opens PageSearchFruit from
 * PageCategoryFruitListEx; otherwise nothing happens.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class SearchEntryClickListener implements View.OnClickListener
{
    final PageCategoryFruitListEx page;

    SearchEntryClickListener(PageCategoryFruitListEx parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (page.isNetworkOk(true))
        {
            FileUtils.startActivity(page.mContext, PageSearchFruit.class);
        }
    }
}
