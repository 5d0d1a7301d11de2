/*
 * Sends the typed chat text on PageSessionList when the keyboard's send action arrives.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.KeyEvent;
import android.widget.TextView;

class SessionEditorActionListener implements TextView.OnEditorActionListener {
    final PageSessionList sessionList;

    SessionEditorActionListener(PageSessionList pagesessionlist) {
        sessionList = pagesessionlist;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        switch (i) {
            // 4 is EditorInfo.IME_ACTION_SEND; other actions are ignored, and returning false
            // leaves the event to default handling.
            case 4:
                sessionList.sendComment();
                break;
        }
        return false;
    }
}
