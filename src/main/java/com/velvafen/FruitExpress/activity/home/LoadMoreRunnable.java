/*
 * Decides whether PageRedpackageSquare may load another page. A positive item count that divides
 * by 20, such as 40, advances pageIndex and completes with true. A count of 35 or 0 completes with
 * false.
 */
package com.velvafen.FruitExpress.activity.home;

class LoadMoreRunnable implements Runnable
{
    final PageRedpackageSquare page;

    LoadMoreRunnable(PageRedpackageSquare parent)
    {
        this.page = parent;
    }

    @Override
    public void run()
    {
        if (page.mMyAdapter.getCount() > 0 && page.mMyAdapter.getCount() % 20 == 0)
        {
            page.pageIndex++;
            page.completeRefresh(true);
        } else
        {
            page.completeRefresh(false);
        }
    }
}
