/*
 * Click handler that resets the face button to its face drawable and the "keyb" tag, removes the
 * emoji view and scrolls the chat to its last row.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class SessionFaceButtonListener implements View.OnClickListener {
    final PageSessionList sessionList;
    final Button button;

    SessionFaceButtonListener(PageSessionList pagesessionlist, Button button) {
        sessionList = pagesessionlist;
        this.button = button;
    }

    public void onClick(View view) {
        button.setBackgroundResource(R.drawable.selector_face_btn);
        button.setTag("keyb");
        sessionList.removeEmoji();
        // Scrolls only when the adapter and list exist and hold rows, e.g. 10 rows select position
        // 9.
        if (sessionList.mSessionAdapter != null
                && sessionList.mSessionAdapter.getCount() > 0
                && sessionList.mListView != null)
            sessionList.mListView.setSelection(sessionList.mSessionAdapter
                    .getCount() - 1);
    }
}
