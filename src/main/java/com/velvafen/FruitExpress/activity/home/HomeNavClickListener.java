/*
 * On click, if page.isLogin(true) returns true, finishes this page and calls gotoHome(1);
 * otherwise nothing happens.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class HomeNavClickListener implements View.OnClickListener
{
    final PageCategoryFruitListEx page;

    HomeNavClickListener(PageCategoryFruitListEx parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (page.isLogin(true))
        {
            page.finish();
            page.gotoHome(1);
        }
    }

}
