/*
 * Touch handler that restores the face button's "keyb" state, hides the keyboard and removes the
 * emoji view.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class SessionFaceTouchListener implements View.OnTouchListener {
    final PageSessionList sessionList;
    final Button button;

    SessionFaceTouchListener(PageSessionList pagesessionlist, Button button) {
        sessionList = pagesessionlist;
        this.button = button;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        button.setBackgroundResource(R.drawable.selector_face_btn);
        button.setTag("keyb");
        sessionList.hideKeyboard(sessionList.mEditText);
        sessionList.removeEmoji();
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
