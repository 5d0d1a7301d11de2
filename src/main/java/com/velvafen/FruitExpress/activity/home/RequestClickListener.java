/*
 * Forwards a click straight to PageAddFruit.request with no checks of its own.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class RequestClickListener implements View.OnClickListener
{
    final PageAddFruit page;

    RequestClickListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.request();
    }
}
