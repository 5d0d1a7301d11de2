/*
 * Starts a friend search on PageSearchFriend when the keyboard's search action arrives.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchFriendEditorListener implements TextView.OnEditorActionListener {
    final PageSearchFriend searchPage;

    SearchFriendEditorListener(PageSearchFriend pagesearchfriend) {
        searchPage = pagesearchfriend;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; returning false leaves the event to default handling.
        if (i == 3)
            searchPage.request();
        return false;
    }
}
