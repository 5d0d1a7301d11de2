/*
 * Callback through which a picked emoji is reported so it can be recorded.
 */
package com.velvafen.emoji;

import android.content.Context;

import com.velvafen.emoji.entity.Emojicon;

public interface EmojiconRecentsListener {

    public void onEmojiconPicked(Context context,Emojicon emojicon);

}
