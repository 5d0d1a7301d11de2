/*
 * Jumps the PageFriendList list to the section picked on the side bar.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.common.widget.SideBar;

class FriendListSideBarListener implements SideBar.OnLetterSelectedListener {
    final PageFriendList friendListPage;

    FriendListSideBarListener(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    public void onLetterSelected(String s) {
        // "#" in any case goes to position 0, the very top.
        if (s != null && s.equalsIgnoreCase("#")) {
            friendListPage.mListView.setSelection(0);
        } else {
            int i = ((FriendAdapter) friendListPage.mMyAdapter)
                    .getPositionOfKey(s);
            // -1 means no match and the list stays put; otherwise header rows are added, e.g. key
            // at 4 with one header selects 5.
            if (i != -1)
                friendListPage.mListView.setSelection(i + friendListPage.mListView.getHeaderViewsCount());
        }
    }
}
