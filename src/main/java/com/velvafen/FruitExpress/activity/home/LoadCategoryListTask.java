/*
 * Runnable that makes PageSelectCategory load its cached "category.GetCategoryList" data when run.
 */
package com.velvafen.FruitExpress.activity.home;

class LoadCategoryListTask implements Runnable
{
    final PageSelectCategory page;

    LoadCategoryListTask(PageSelectCategory parent)
    {
        this.page = parent;
    }

    @Override
    public void run()
    {
        page.loadCache("category.GetCategoryList");
    }
}
