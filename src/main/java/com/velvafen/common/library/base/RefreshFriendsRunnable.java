/*
 * Runnable that broadcasts the "onRefreshFriends" action using the activity held by the owning
 * PushClickListener.
 */
package com.velvafen.common.library.base;

import com.velvafen.common.utils.CommonUtils;

class RefreshFriendsRunnable implements java.lang.Runnable {
    final PushClickListener owner;

    RefreshFriendsRunnable(PushClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommonUtils.broadcastAction(owner.activity, "onRefreshFriends");
    }
}
