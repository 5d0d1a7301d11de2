/*
 * Runnable whose run method calls loadCache on the given FriendFragment with "sns.GetFriendList",
 * so that load can run as a separate task.
 */
package com.velvafen.FruitExpress.activity.sns;

class FriendCacheTask implements Runnable {
    final FriendFragment friendFragment;

    FriendCacheTask(FriendFragment friendfragment) {
        friendFragment = friendfragment;
    }

    public void run() {
        friendFragment.loadCache("sns.GetFriendList");
    }
}
