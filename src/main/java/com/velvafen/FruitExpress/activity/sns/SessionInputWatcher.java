/*
 * Enables the send button only while the chat edit text holds text.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class SessionInputWatcher implements TextWatcher {
    final PageSessionList sessionList;
    final Button button;

    SessionInputWatcher(PageSessionList pagesessionlist, Button button) {
        sessionList = pagesessionlist;
        this.button = button;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The text is read from the page's edit text rather than the callback argument, so the
        // result always matches the field, e.g. "" disables the button and "a" enables it.
        String s = sessionList.mEditText.getText().toString();
        if (s != null && !s.equals("")) {
            button.setEnabled(true);
            return;
        } else {
            button.setEnabled(false);
            return;
        }
    }
}
