/*
 * Row button handler for PageNewFriendList that derives a row position and then calls
 * sendFriendRequest.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class NewFriendButtonClickListener implements View.OnClickListener {
    final PageNewFriendList newFriendPage;

    NewFriendButtonClickListener(PageNewFriendList pagenewfriendlist) {
        newFriendPage = pagenewfriendlist;
    }

    public void onClick(View view) {
        // The position is the view id minus 3000, e.g. id 3002 gives 2, and it is stored before
        // the request call.
        newFriendPage.position = view.getId() - 3000;
        newFriendPage.sendFriendRequest();
    }
}
