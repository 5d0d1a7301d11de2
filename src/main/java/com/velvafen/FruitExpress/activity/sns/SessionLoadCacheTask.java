/*
 * Runnable whose run method calls loadCache on the given PageSessionList with
 * "sns.GetSessionList", so that load can run as a separate task.
 */
package com.velvafen.FruitExpress.activity.sns;

class SessionLoadCacheTask implements Runnable {
    final PageSessionList sessionList;

    SessionLoadCacheTask(PageSessionList pagesessionlist) {
        sessionList = pagesessionlist;
    }

    public void run() {
        sessionList.loadCache("sns.GetSessionList");
    }
}
