/*
 * Runnable whose run method calls loadCache on the given PageMessageList with
 * "sns.GetMessageList", so that load can run as a separate task.
 */
package com.velvafen.FruitExpress.activity.sns;

class MessageListCacheTask implements Runnable {
    final PageMessageList messageListPage;

    MessageListCacheTask(PageMessageList pagemessagelist) {
        messageListPage = pagemessagelist;
    }

    public void run() {
        messageListPage.loadCache("sns.GetMessageList");
    }
}
