/*
 * Forwards a click on its view straight to PageAddFruit.deleteFruit, with no checks of its own.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class AddFruitActionListener implements View.OnClickListener
{
    final PageAddFruit page;

    AddFruitActionListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        page.deleteFruit();
    }
}
