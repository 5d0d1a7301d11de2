/*
 * Chat adapter callback that calls removeEmoji on PageSessionList whenever MessageAdapter2 reports
 * an item action.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.adapter.MessageAdapter2;

class SessionEmojiCallback implements MessageAdapter2.ChatActionListener {
    final PageSessionList sessionList;

    SessionEmojiCallback(PageSessionList pagesessionlist) {
        sessionList = pagesessionlist;
    }

    public void onItemAction() {
        sessionList.removeEmoji();
    }
}
