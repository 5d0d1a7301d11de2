package com.velvafen.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvafen.emoji.entity.Emojicon;

import java.util.ArrayList;

/**
 * The recently used emojis, most recent first. One list per process, saved to
 * SharedPreferences on every push and read back on first use, so it survives a restart.
 */
public class EmojiconRecentsManager extends ArrayList<Emojicon> {

    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_RECENTS = "recent_emojis";
    private static final String DELIMITER = "~";
    private static final int MAX_SIZE = 40;

    private static EmojiconRecentsManager sInstance;

    private Context mContext;

    private EmojiconRecentsManager(Context context) {
        mContext = context.getApplicationContext();
        String saved = getPreferences().getString(PREF_RECENTS, "");
        for (String emoji : TextUtils.split(saved, DELIMITER)) {
            add(Emojicon.fromChars(emoji));
        }
    }

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmojiconRecentsManager(context);
        }
        return sInstance;
    }

    /**
     * Moves the emoji to the front (adding it if new), drops the oldest beyond MAX_SIZE and
     * saves the list.
     */
    public void push(Emojicon emojicon) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getEmoji().equals(emojicon.getEmoji())) {
                remove(i);
                break;
            }
        }
        add(0, emojicon);
        while (size() > MAX_SIZE) {
            remove(size() - 1);
        }
        String[] emojis = new String[size()];
        for (int i = 0; i < size(); i++) {
            emojis[i] = get(i).getEmoji();
        }
        getPreferences().edit().putString(PREF_RECENTS, TextUtils.join(DELIMITER, emojis)).commit();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
