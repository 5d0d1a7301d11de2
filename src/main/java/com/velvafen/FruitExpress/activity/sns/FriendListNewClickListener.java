/*
 * Click handler that opens the PageNewFriendList activity from the friend list page's context
 * through FileUtils.startActivity, without a login check or extras.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class FriendListNewClickListener implements View.OnClickListener {
    final PageFriendList friendListPage;

    FriendListNewClickListener(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    public void onClick(View view) {
        FileUtils.startActivity(friendListPage.mContext, PageNewFriendList.class);
    }
}
