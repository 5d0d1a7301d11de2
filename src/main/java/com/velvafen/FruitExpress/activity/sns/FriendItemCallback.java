package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.UserEntity;

class FriendItemCallback implements FriendAdapter.FriendActionListener {
    final PageFriendList friendListPage;

    FriendItemCallback(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    /**
     * Only action 1 on a non-null item deletes the friend; other action codes are ignored.
     */
    public void onActionSelected(int i, int j) {
        UserEntity userentity = (UserEntity) friendListPage.mMyAdapter.getItem(i);
        if (j == 1 && userentity != null) {
            friendListPage.deleteFriend(userentity);
        }
    }
}
