/*
 * Opens PageUserInfo for a tapped row in PageNewFriendList, passing that user's strId in a Bundle
 * under "user_id", after logging the tapped position.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class NewFriendItemClickListener implements AdapterView.OnItemClickListener {
    final PageNewFriendList newFriendPage;

    NewFriendItemClickListener(PageNewFriendList pagenewfriendlist) {
        newFriendPage = pagenewfriendlist;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Logger.debug(newFriendPage.TAG, (new StringBuilder()).append("pos = ")
                .append(i).toString());
        UserEntity userentity = (UserEntity) newFriendPage.mMyAdapter
                .getItem(-1 + i);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userentity.strId);
        FileUtils.startActivityWithBundle(newFriendPage.mContext,
                PageUserInfo.class, bundle);
    }
}
