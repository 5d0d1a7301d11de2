/*
 * Click handler that opens PageNewFriendList from FriendFragment, but only when the fragment's
 * isLogin(true) returns true; otherwise the click does nothing here.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class FriendNewListClickListener implements View.OnClickListener {
    final FriendFragment friendFragment;

    FriendNewListClickListener(FriendFragment friendfragment) {
        friendFragment = friendfragment;
    }

    public void onClick(View view) {
        if (friendFragment.isLogin(true)) {
            FileUtils.startActivity(friendFragment.mContext,
                    PageNewFriendList.class);
            return;
        } else {
            return;
        }
    }
}
