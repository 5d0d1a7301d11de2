/*
 * Runnable that makes the visit history page load its cache stored under fruit.GetVisiteFruitList.
 */
package com.velvafen.FruitExpress.activity.mine;

class VisiteCacheRunnable implements Runnable{
    final PageMyVisiteList page;

    VisiteCacheRunnable( PageMyVisiteList page){
        this.page = page;
    }

    @Override
    public void run() {
        page.loadCache("fruit.GetVisiteFruitList");
    }
}
