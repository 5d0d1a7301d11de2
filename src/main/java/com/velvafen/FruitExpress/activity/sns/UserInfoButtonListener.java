/*
 * Handles the action buttons on PageUserInfo for one user, choosing the action by the clicked
 * view's String tag.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.utils.FileUtils;

class UserInfoButtonListener implements View.OnClickListener {
    final PageUserInfo infoPage;
    final UserEntity user;

    UserInfoButtonListener(PageUserInfo pageuserinfo, UserEntity userentity) {
        infoPage = pageuserinfo;
        user = userentity;
    }

    public void onClick(View view) {
        // The tag must be a non-null String, and both matches ignore case.
        String s = (String) view.getTag();
        // "add_friend" opens PageSendValidMsg with the user's id under "friendId".
        if (s.equalsIgnoreCase("add_friend")) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("friendId", user.strId);
            FileUtils.startActivityWithBundle(infoPage.mContext,
                    PageSendValidMsg.class, bundle2);
            return;
        }
        // "send_msg" opens PageSessionList through startActivityClearTop with "friendId" and
        // "name"; any other tag does nothing.
        if (s.equalsIgnoreCase("send_msg")) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("friendId", user.strId);
            bundle1.putString("name", user.user_name);
            FileUtils.startActivityClearTop(infoPage.mContext,
                    PageSessionList.class, bundle1, true);
        }
    }
}
