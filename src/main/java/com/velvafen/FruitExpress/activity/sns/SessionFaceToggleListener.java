/*
 * Toggles the chat input between the keyboard and the emoji layout, using the button's tag "keyb"
 * or "face" as the state.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class SessionFaceToggleListener implements View.OnClickListener {
    final PageSessionList sessionList;
    final Button button;

    SessionFaceToggleListener(PageSessionList pagesessionlist, Button button) {
        sessionList = pagesessionlist;
        this.button = button;
    }

    public void onClick(View view) {
        // The button must carry a tag before its first click; "keyb" switches to emoji: keyboard
        // drawable, tag "face", hidden keyboard.
        if (button.getTag().toString().equalsIgnoreCase(
                "keyb")) {
            button.setBackgroundResource(R.drawable.selector_keyboard);
            button.setTag("face");
            sessionList.hideKeyboard(sessionList.mEditText);
            // Jumps to the last row before the emoji layout is added, e.g. 10 rows select position
            // 9.
            if (sessionList.mSessionAdapter != null
                    && sessionList.mSessionAdapter.getCount() > 0
                    && sessionList.mListView != null)
                sessionList.mListView.setSelection(sessionList.mSessionAdapter
                        .getCount() - 1);
            sessionList.addEmojiLayout();
            return;
        }
        // Any other tag switches back: face drawable, tag "keyb", keyboard shown, emoji removed,
        // and a scroll to the last row.
        button.setBackgroundResource(R.drawable.selector_face_btn);
        button.setTag("keyb");
        sessionList.showKeyboard(sessionList.mEditText);
        sessionList.removeEmoji();
        if (sessionList.mSessionAdapter != null
                && sessionList.mSessionAdapter.getCount() > 0
                && sessionList.mListView != null)
            sessionList.mListView.setSelection(sessionList.mSessionAdapter
                    .getCount() - 1);
    }
}
