/*
 * Runnable that makes PageRedpackageSquare load its cached "redpackage.GetPackageGroup" data when
 * run.
 */
package com.velvafen.FruitExpress.activity.home;

class LoadPackageGroupTask implements Runnable
{
    final PageRedpackageSquare page;

    LoadPackageGroupTask(PageRedpackageSquare parent)
    {
        this.page = parent;
    }

    @Override
    public void run()
    {
        page.loadCache("redpackage.GetPackageGroup");
    }
}
