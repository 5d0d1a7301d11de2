/*
 * Click handler that calls sendComment on PageSessionList.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

class SessionSendClickListener implements View.OnClickListener {
    final PageSessionList sessionPage;

    SessionSendClickListener(PageSessionList pagesessionlist) {
        sessionPage = pagesessionlist;
    }

    public void onClick(View view) {
        sessionPage.sendComment();
    }
}
