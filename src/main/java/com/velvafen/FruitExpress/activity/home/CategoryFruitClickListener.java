/*
 * Tied to one list row. It keeps that row's position from construction and, on click, asks
 * PageCategoryFruitListEx to show the drop-down anchored to the clicked view.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class CategoryFruitClickListener implements View.OnClickListener
{
    final PageCategoryFruitListEx page;
    final int position;

    CategoryFruitClickListener(PageCategoryFruitListEx parent, int fruitPosition)
    {
        this.page = parent;
        this.position = fruitPosition;
    }

    @Override
    public void onClick(View v)
    {
        page.showDropDown(position, v);
    }
}
