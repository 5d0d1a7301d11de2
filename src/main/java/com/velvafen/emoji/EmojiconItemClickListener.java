/*
 * Turns a tap on an emoji grid cell into a listener call: the "del" cell calls onEmojiDelete, and
 * any other cell calls onEmojiSelect with its Emojicon.
 */
package com.velvafen.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.adapter.EmojiAdapter;
import com.velvafen.emoji.entity.Emojicon;

class EmojiconItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiViewPager.EmojiFragment fragment;

    final EmojiAdapter adapter;


    EmojiconItemClickListener(EmojiViewPager.EmojiFragment fragment, EmojiAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Emojicon emojicon = (Emojicon) adapter.getItem(position);

        // Case-insensitive match on the sentinel text that EmojiViewPager appends to each page.
        // When the fragment has no listener, the tap does nothing.
        if (emojicon.getEmoji().equalsIgnoreCase("del")) {
            if (fragment.mIEmojiListener != null) {
                fragment.mIEmojiListener.onEmojiDelete();
            }
        } else {
            if (fragment.mIEmojiListener != null) {
                fragment.mIEmojiListener.onEmojiSelect(emojicon);
            }
        }

    }
}
