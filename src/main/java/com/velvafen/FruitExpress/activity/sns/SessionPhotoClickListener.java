/*
 * Click handler that hides the keyboard first and then shows PageSessionList's take-photo menu.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class SessionPhotoClickListener implements View.OnClickListener {
    final PageSessionList sessionList;

    SessionPhotoClickListener(PageSessionList pagesessionlist) {
        sessionList = pagesessionlist;
    }

    public void onClick(View view) {
        sessionList.hideKeyboard(sessionList.mEditText);
        sessionList.showTakePhotoMenu();
    }
}
