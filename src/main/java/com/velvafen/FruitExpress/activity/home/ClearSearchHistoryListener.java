/*
 * On click, hides the page's search-history layout and clears the stored search keys through
 * UserInfoManager.removeSearchKey.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.entity.UserInfoManager;

class ClearSearchHistoryListener implements View.OnClickListener
{
    final PageSearchFruit page;

    ClearSearchHistoryListener(PageSearchFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.localLayout.setVisibility(View.GONE);
        UserInfoManager.removeSearchKey();
    }
}
