/*
 * Keeps a pinned section title over the PageFriendList list in step with scrolling. Each scroll
 * reads the row just above the first visible position and finds its key's position in the
 * FriendAdapter. While the page's header view is still partly on screen, the title stays hidden.
 * Otherwise the title shows that key, and at a boundary it slides upward. It reads and writes the
 * page's titleLayout, titleView and selectedIndex, so those must be set up before scrolling
 * starts.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;
import android.widget.AbsListView;

import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.UserEntity;

class FriendListScrollListener implements AbsListView.OnScrollListener {
    final PageFriendList friendListPage;

    FriendListScrollListener(PageFriendList pagefriendlist) {
        friendListPage = pagefriendlist;
    }

    /**
     * i is the first visible position from AbsListView; with no adapter or no rows, nothing
     * changes.
     */
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        FriendAdapter friendadapter = (FriendAdapter) friendListPage.mMyAdapter;
        if (friendadapter != null && friendadapter.getCount() != 0) {
            // Steps back one row and clamps at zero, e.g. first visible 0 or 1 both read row 0,
            // and 5 reads row 4.
            int itemIndex = i - 1;
            if (itemIndex < 0)
                itemIndex = 0;
            UserEntity userentity = (UserEntity) friendadapter.getItem(itemIndex);
            if (userentity == null) {
                friendListPage.titleLayout.setVisibility(View.GONE);
                return;
            }
            int keyPosition = friendadapter.getPositionOfKey(userentity.key);
            int headerLocation[] = new int[2];
            friendListPage.headerView.getLocationInWindow(headerLocation);
            int headerTop = headerLocation[1];
            int listLocation[] = new int[2];
            friendListPage.mListView.getLocationInWindow(listLocation);
            // Header top minus list top in window coordinates, e.g. list at 200 and header at 150
            // give -50, which a 120 pixel header still counts as visible.
            int headerOffset = headerTop - listLocation[1];
            // the pinned title shows only once the header has scrolled fully out of the list
            if (headerOffset >= 0
                    || headerOffset < 0
                    && Math.abs(headerOffset) < friendListPage.headerView.getHeight()) {
                friendListPage.titleLayout.setVisibility(View.GONE);
                return;
            }
            int nextPosition = keyPosition + 1;
            int nextSectionSize = friendadapter.getSectionSize(nextPosition);
            // Margin and text are reset only when the first visible position differs from the
            // value stored at the end of the previous call.
            if (i != friendListPage.selectedIndex) {
                android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams) friendListPage.titleLayout
                        .getLayoutParams();
                marginlayoutparams1.topMargin = 0;
                friendListPage.titleLayout.setLayoutParams(marginlayoutparams1);
                friendListPage.titleView.setText(userentity.key);
                friendListPage.titleLayout.setVisibility(View.VISIBLE);
            }
            // Here the title moves up by the amount the first child's bottom falls short of the
            // title's height, e.g. bottom 25 and height 40 give a top margin of -15; a tall enough
            // child puts the margin back to 0.
            if (nextSectionSize == itemIndex + 1) {
                View view = abslistview.getChildAt(0);
                if (view != null) {
                    friendListPage.titleLayout.setVisibility(View.VISIBLE);
                    int titleHeight = friendListPage.titleLayout.getHeight();
                    int childBottom = view.getBottom();
                    android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) friendListPage.titleLayout
                            .getLayoutParams();
                    if (childBottom < titleHeight) {
                        marginlayoutparams.topMargin = childBottom - titleHeight;
                        friendListPage.titleLayout
                                .setLayoutParams(marginlayoutparams);
                    } else if (marginlayoutparams.topMargin != 0) {
                        marginlayoutparams.topMargin = 0;
                        friendListPage.titleLayout
                                .setLayoutParams(marginlayoutparams);
                    }
                }
            }
            friendListPage.selectedIndex = itemIndex;
            return;
        } else {
            return;
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
