/*
 * Jumps the FriendFragment list to the section picked on the side bar letter index.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.common.widget.SideBar;

class FriendSideBarListener implements SideBar.OnLetterSelectedListener {
    final FriendFragment friendFragment;

    FriendSideBarListener(FriendFragment friendfragment) {
        friendFragment = friendfragment;
    }

    public void onLetterSelected(String s) {
        // "#" in any case goes to position 0; a null letter falls through to the key lookup below.
        if (s != null && s.equalsIgnoreCase("#")) {
            friendFragment.mListView.setSelection(0);
        } else {
            FriendAdapter friendadapter = (FriendAdapter) friendFragment.mMyAdapter;
            // An empty adapter skips the lookup; -1 means no match; otherwise header rows are
            // added, e.g. key at 4 with one header selects 5.
            if (friendadapter.getCount() > 0) {
                int i = friendadapter.getPositionOfKey(s);
                if (i != -1)
                    friendFragment.mListView.setSelection(i + friendFragment.mListView.getHeaderViewsCount());
            }
        }
    }
}
