/*
 * Runnable that makes the follow list page load its cache stored under fruit.GetFollowFruitList.
 */
package com.velvafen.FruitExpress.activity.mine;

class FollowCacheRunnable implements Runnable{
    final PageMyFollowList page;

    FollowCacheRunnable(PageMyFollowList page){
        this.page = page;
    }

    @Override
    public void run() {
        page.loadCache("fruit.GetFollowFruitList");
    }
}
