/*
 * Repeats one auto-scroll step by reposting itself every interval milliseconds, and stops once the
 * pager's autoScroll is false when it runs.
 */
package com.velvafen.common.adv;

class AutoScrollTask implements Runnable {

    final AutoScrollViewPagerEx pager;

    AutoScrollTask(AutoScrollViewPagerEx pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.autoScroll) {
            pager.scrollToNext();
            pager.handler.postDelayed(pager.scrollTask, pager.interval);
        }
    }
}
