/*
 * Item click listener for PageSessionList whose handler takes no action.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;
import android.widget.AdapterView;

class SessionItemClickListener implements AdapterView.OnItemClickListener {
    final PageSessionList sessionList;

    SessionItemClickListener(PageSessionList pagesessionlist) {
        sessionList = pagesessionlist;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
    }
}
