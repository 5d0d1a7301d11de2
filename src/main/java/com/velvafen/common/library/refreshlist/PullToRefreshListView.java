/*
 * Wraps a ListView in the pull-to-refresh base and listens to the list's scrolling itself.
 * setScrollLoadEnabled adds or removes a FooterLoadingLayout as the last row. setHasMoreData,
 * showLoading and onPullUpRefreshComplete move that footer between reset, refreshing and
 * no-more-data states. When scrolling settles or flings with the last row in view, startLoading
 * runs, and each scroll event is then passed to the listener set here.
 */
package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a FooterLoadingLayout is the list's
 * last row, and a scroll that stops on it loads more while more data exists.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LoadingLayout loadMoreFooter;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreFooter = new FooterLoadingLayout(context);
        // The list's one scroll listener slot holds this object, so outside listeners must go
        // through setOnScrollListener below; setting one on the ListView directly would replace
        // this and lose the load-more check.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }


    /**
     * A listener of the list's own scrolling, told after the check for loading more.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Adds the loading footer to the list, or removes it.
     */
    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        ListView listView = getRefreshableView();
        // Removing first keeps repeated enable calls from adding the footer twice; isSelectable
        // false keeps the footer row from acting as a clickable item.
        listView.removeFooterView(loadMoreFooter);
        if (enabled) {
            listView.addFooterView(loadMoreFooter, null, false);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        loadMoreFooter.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
    }

    @Override
    protected void showLoading() {
        if (isScrollLoadEnabled()) {
            // With scroll loading on, progress shows in the footer row instead of the base's own
            // loading view.
            loadMoreFooter.setState(LoadingLayout.State.REFRESHING);
        } else {
            super.showLoading();
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Only a refreshing footer goes back to reset, so a footer showing no more data keeps that
        // state.
        if (loadMoreFooter.getState() == LoadingLayout.State.REFRESHING) {
            loadMoreFooter.setState(LoadingLayout.State.RESET);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the footer itself must be in view: with 20 rows plus
        // the footer the count is 21 and the last visible position must reach 20; a finger still
        // dragging does not trigger it.
        if (isScrollLoadEnabled() && hasMoreData() && scrollState != SCROLL_STATE_TOUCH_SCROLL
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
