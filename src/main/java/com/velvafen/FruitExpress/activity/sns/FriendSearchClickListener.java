/*
 * Click handler that opens the PageSearchFriend activity from the friend list page's context
 * through FileUtils.startActivity, without a login check.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class FriendSearchClickListener implements View.OnClickListener {
    final PageFriendList friendListPage;

    FriendSearchClickListener(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    public void onClick(View view) {
        FileUtils.startActivity(friendListPage.mContext, PageSearchFriend.class);
    }
}
