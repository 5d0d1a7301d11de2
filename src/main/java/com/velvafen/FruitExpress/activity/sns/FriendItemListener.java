/*
 * Passes row actions from the friend list adapter to its FriendFragment. Action 1 on a row that
 * resolves to a user becomes a deleteFriend call for that user; any other action does nothing.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.UserEntity;

/**
 * 朋友列表Item 监听
 */

class FriendItemListener implements FriendAdapter.FriendActionListener {
    final FriendFragment fragment;

    FriendItemListener(FriendFragment fragment){
        this.fragment = fragment;
    }

    /**
     * action 为 1 时删除该好友
     */
    @Override
    public void onActionSelected(int position, int action) {

        UserEntity item = (UserEntity)fragment.mMyAdapter.getItem(position);
        if(action == 1 && item != null){
            fragment.deleteFriend(item);
        }
    }
}
