/*
 * Opens PageSearchFriend from PageSns only when isLogin(true) returns true; otherwise the click is
 * ignored here.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class SearchFriendClickListener implements View.OnClickListener {
    final PageSns snsPage;

    SearchFriendClickListener(PageSns pagesns) {
        snsPage = pagesns;
    }

    public void onClick(View view) {
        if (snsPage.isLogin(true))
            FileUtils.startActivity(snsPage.mContext, PageSearchFriend.class);
    }
}
