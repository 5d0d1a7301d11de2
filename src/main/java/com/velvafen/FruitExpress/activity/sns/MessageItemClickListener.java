/*
 * Opens the chat screen for a tapped message in MessageFragment's list. It reads the message at
 * the tapped row and compares its sender with the signed-in user from UserInfoManager. It then
 * passes the other party's id and name to PageSessionList in a Bundle under "friendId" and "name".
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.MessageEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment messageFragment;

    MessageItemClickListener(MessageFragment messagefragment) {
        messageFragment = messagefragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        UserEntity userentity = UserInfoManager.getUserInfo();
        // The adapter index is one less than the list position, e.g. row 3 reads item 2.
        MessageEntity messageentity = (MessageEntity) messageFragment.mMyAdapter
                .getItem(-1 + i);
        Logger.debug("", (new StringBuilder())
                .append("entity.sender.strId = ")
                .append(messageentity.sender.strId)
                .append(", userEntity.strId = ")
                .append(userentity.strId).toString());
        // Ids are compared ignoring case; if the current user sent the message, the partner is the
        // receiver, otherwise the sender.
        if (messageentity.sender.strId.equalsIgnoreCase(userentity.strId)) {
            bundle.putString("friendId", messageentity.receiver.strId);
            bundle.putString("name", messageentity.receiver.user_name);
        } else {
            bundle.putString("friendId", messageentity.sender.strId);
            bundle.putString("name", messageentity.sender.user_name);
        }
        FileUtils.startActivityWithBundle(messageFragment.mContext,
                PageSessionList.class, bundle);
    }
}
