/*
 * Links chat list scrolling to paging and the keyboard on PageSessionList.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;
import android.widget.AbsListView;

class SessionScrollListener implements AbsListView.OnScrollListener {
    final PageSessionList sessionPage;

    SessionScrollListener(PageSessionList pagesessionlist) {
        sessionPage = pagesessionlist;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (sessionPage.mPullSessionDownView != null) {
            // Marks all loaded only once pageIndex exceeds totalPage, e.g. pageIndex 4 with
            // totalPage 3.
            if (sessionPage.pageIndex <= sessionPage.totalPage)
                sessionPage.mPullSessionDownView.setAllLoaded(false);
            else
                sessionPage.mPullSessionDownView.setAllLoaded(true);
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        switch (i) {
            default:
                break;

            // 2 is SCROLL_STATE_FLING; a fling hides the keyboard.
            case 2:
                sessionPage.hideKeyboard(sessionPage.mEditText);
                break;

            // 0 is SCROLL_STATE_IDLE; when the child found sits at top 0, the pull-down view
            // starts loading.
            case 0:
                View view = sessionPage.mListView
                        .getChildAt(sessionPage.mListView
                                .getFirstVisiblePosition());
                if (view != null && view.getTop() == 0)
                    sessionPage.mPullSessionDownView.startLoading();
                break;
        }
    }
}
