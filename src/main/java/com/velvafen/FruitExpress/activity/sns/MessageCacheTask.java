/*
 * Runnable whose run method calls loadCache on the given MessageFragment with
 * "sns.GetMessageList", so that load can run as a separate task.
 */
package com.velvafen.FruitExpress.activity.sns;

class MessageCacheTask implements Runnable {
    final MessageFragment messageFragment;

    MessageCacheTask(MessageFragment messagefragment) {
        messageFragment = messagefragment;
    }

    public void run() {
        messageFragment.loadCache("sns.GetMessageList");
    }
}
