/*
 * Runnable that asks the red package list page to load its cache under the
 * "redpackage.GetRedPackage" name when run.
 */
package com.velvafen.FruitExpress.activity.mine;

class RedpackageLoadRunnable implements Runnable {
    final PageRedpackageList page;

    RedpackageLoadRunnable(PageRedpackageList pageredpackagelist) {
        super();
        page = pageredpackagelist;
    }

    public void run() {
        page.loadCache("redpackage.GetRedPackage");
    }
}
