/*
 * Copies the whole text of PageEmojiTest's messageEdit into its emojiText after every change; the
 * before and after hooks do nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

class EmojiTextWatcher implements TextWatcher {
    final PageEmojiTest page;

    EmojiTextWatcher(PageEmojiTest pageemojitest) {
        super();
        page = pageemojitest;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Mirrors the typed text into emojiText, which shows its emojis as pictures.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The text is copied as a plain String, so any spans in the edit field are dropped.
        page.emojiText.setText(page.messageEdit.getText().toString());
    }
}
