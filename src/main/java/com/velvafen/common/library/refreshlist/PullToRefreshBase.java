package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Wraps a scrolling view with a header above it and a footer below it, both out of sight until
 * pulled in. Pulling down at the top far enough and releasing refreshes (onPullDownToRefresh);
 * pulling up at the bottom loads more (onPullUpToRefresh). The listener's work ends with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /** The header and footer move by the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 2.5f;
    private static final int SCROLL_DURATION = 150;

    private OnRefreshListener refreshListener;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private T refreshableView;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean pullLoading = false;

    private boolean beingDragged;
    private boolean pullingDown;
    private float lastMotionY;
    private int touchSlop;
    private Scroller scroller;
    private ScrollAnimation scrollAnimation = new ScrollAnimation();

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        headerLayout = new HeaderLoadingLayout(context);
        footerLayout = new FooterLoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView);
        addView(headerLayout);
        addView(footerLayout);
    }

    /**
     * Called from the constructor, before the subclass's own fields are set.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row in full. */
    private boolean isReadyForPullDown() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last row in full. */
    private boolean isReadyForPullUp() {
        return !refreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /**
     * Loading more when the view is scrolled to its end; subclasses that support it override.
     */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * false puts the footer in its no-more state; loading on scroll then stops.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        footerLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
    }

    protected boolean hasMoreData() {
        return hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    private boolean isPullRefreshing() {
        return headerLayout.getState() == LoadingLayout.State.REFRESHING;
    }

    /**
     * Starts a pull-down refresh as if the user had pulled: shows the header refreshing and calls
     * onPullDownToRefresh. Nothing happens while a refresh is already running.
     */
    public void doPullRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        headerLayout.setState(LoadingLayout.State.REFRESHING);
        smoothScrollTo(-headerLayout.getHeight());
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            headerLayout.setState(LoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    /**
     * Starts loading more: shows it and calls onPullUpToRefresh, unless loading already runs.
     */
    protected void startLoading() {
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        showLoading();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    protected void showLoading() {
        footerLayout.setState(LoadingLayout.State.REFRESHING);
        smoothScrollTo(footerLayout.getHeight());
    }

    public void onPullUpRefreshComplete() {
        if (pullLoading) {
            pullLoading = false;
            footerLayout.setState(LoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        removeCallbacks(scrollAnimation);
        postOnAnimation(scrollAnimation);
    }

    /**
     * Moves the header or footer one frame of a smoothScrollTo at a time.
     */
    private class ScrollAnimation implements Runnable {

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                postOnAnimation(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(childWidthSpec, wrapSpec);
        footerLayout.measure(childWidthSpec, wrapSpec);
        refreshableView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * The header sits just above the view's top edge, the footer just below its bottom edge;
     * scrolling this view brings them in.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        refreshableView.layout(0, 0, width, height);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                if (!beingDragged && Math.abs(deltaY) > touchSlop) {
                    pullingDown = deltaY > 0;
                    beingDragged = pullingDown ? pullRefreshEnabled && isReadyForPullDown()
                            : pullLoadEnabled && isReadyForPullUp();
                    lastMotionY = event.getY();
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = (event.getY() - lastMotionY) / OFFSET_RADIO;
                lastMotionY = event.getY();
                pull(deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                release();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the header (or footer) with the finger and tells it whether a release would start.
     */
    private void pull(float deltaY) {
        scroller.forceFinished(true);
        if (pullingDown) {
            int y = Math.min(0, (int) (getScrollY() - deltaY));
            scrollTo(0, y);
            if (!isPullRefreshing()) {
                headerLayout.setState(-y > headerLayout.getContentSize()
                        ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH);
            }
        } else {
            int y = Math.max(0, (int) (getScrollY() - deltaY));
            scrollTo(0, y);
            if (!pullLoading && hasMoreData) {
                footerLayout.setState(y > footerLayout.getContentSize()
                        ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH);
            }
        }
    }

    private void release() {
        if (pullingDown) {
            if (headerLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
                doPullRefreshing();
            } else if (isPullRefreshing()) {
                smoothScrollTo(-headerLayout.getHeight());
            } else {
                headerLayout.setState(LoadingLayout.State.RESET);
                smoothScrollTo(0);
            }
        } else {
            if (footerLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
                startLoading();
            } else if (pullLoading) {
                smoothScrollTo(footerLayout.getHeight());
            } else {
                footerLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
                smoothScrollTo(0);
            }
        }
    }
}
