/*
 * Opens PageUserInfo for a tapped search result in PageSearchFriend, passing that user's strId in
 * a Bundle under "user_id", after logging the position.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {
    final PageSearchFriend searchPage;

    SearchFriendItemClickListener(PageSearchFriend pagesearchfriend) {
        searchPage = pagesearchfriend;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Logger.debug(searchPage.TAG, (new StringBuilder()).append("pos = ")
                .append(i).toString());
        // The adapter index is one less than the list position, e.g. row 3 reads item 2.
        UserEntity userentity = (UserEntity) searchPage.mMyAdapter
                .getItem(-1 + i);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userentity.strId);
        FileUtils.startActivityWithBundle(searchPage.mContext,
                PageUserInfo.class, bundle);
    }
}
