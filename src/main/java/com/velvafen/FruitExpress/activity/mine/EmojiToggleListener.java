/*
 * Swaps the soft keyboard for the emoji grid. It hides the keyboard bound to the message field,
 * then makes faceGrid visible.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class EmojiToggleListener implements View.OnClickListener {
    final PageEmojiTest page;

    EmojiToggleListener(PageEmojiTest pageemojitest) {
        super();
        page = pageemojitest;
    }

    public void onClick(View view) {
        page.hideKeyboard(page.messageEdit);
        page.faceGrid.setVisibility(View.VISIBLE);
    }
}
