/*
 * Inserts an emoji picked from the emoji grid into the message field. The clicked position indexes
 * the page's emojiAdapter, and the Emojicon found there goes to CommonUtils.inputEmoji.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.common.utils.CommonUtils;
import com.velvafen.emoji.entity.Emojicon;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final PageEmojiTest page;

    EmojiItemClickListener(PageEmojiTest pageemojitest) {
        super();
        page = pageemojitest;
    }

    /**
     * The cast assumes every adapter item is an Emojicon, and i must be a valid adapter index.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Emojicon emojicon1 = (Emojicon) page.emojiAdapter.getItem(i);
        CommonUtils.inputEmoji(page.messageEdit, emojicon1);
    }
}
