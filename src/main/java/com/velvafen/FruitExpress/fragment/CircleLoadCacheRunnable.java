/*
 * Runnable that makes the circle fragment load cached data under the "circle.GetCircleList" key
 * when run.
 */
package com.velvafen.FruitExpress.fragment;

class CircleLoadCacheRunnable implements Runnable
{
    final CircleFragment fragment;

    CircleLoadCacheRunnable( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.loadCache( "circle.GetCircleList" );
    }
}
