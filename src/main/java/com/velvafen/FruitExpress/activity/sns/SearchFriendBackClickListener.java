/*
 * Click handler that closes the PageSearchFriend activity by calling its finish method.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class SearchFriendBackClickListener implements View.OnClickListener {
    final PageSearchFriend searchPage;

    SearchFriendBackClickListener(PageSearchFriend pagesearchfriend) {
        searchPage = pagesearchfriend;
    }

    public void onClick(View view) {
        searchPage.finish();
    }
}
