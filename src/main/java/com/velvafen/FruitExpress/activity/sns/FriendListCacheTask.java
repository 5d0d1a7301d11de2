/*
 * Runnable whose run method calls loadCache on the given PageFriendList with "sns.GetFriendList",
 * so that load can run as a separate task.
 */
package com.velvafen.FruitExpress.activity.sns;

class FriendListCacheTask implements Runnable {
    final PageFriendList friendListPage;

    FriendListCacheTask(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    public void run() {
        friendListPage.loadCache("sns.GetFriendList");
    }
}
