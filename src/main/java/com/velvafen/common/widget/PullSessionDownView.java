package com.velvafen.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velvafen.common.utils.FileUtils;

/**
 * Wraps the chat list (its one child in the layout) and loads older pages when the list rests or
 * is pulled down at its top. A header bar with a spinner sits above the list and a footer bar
 * below it; pulling moves the content to show them. The refresh itself runs through
 * PullSessionDownHandler.
 */
public class PullSessionDownView extends ViewGroup {

    /** Loads the next (older) page. */
    public interface OnLoadMoreListener {
        void loadNextPage();
    }

    public interface TopChecker {
        boolean isAtTop();
    }

    public interface BottomChecker {
        boolean isAtBottom();
    }

    /** What PullSessionDownHandler runs for the header or the footer. */
    interface OnRefreshListener {
        void onRefresh();
    }

    /** 0 while the header refreshes, 1 while the footer does. */
    int refreshState;
    OnRefreshListener headerListener;
    OnRefreshListener footerListener;
    View headerView;
    View footerView;
    /** Scroll position the handler returns to after a footer refresh. */
    int restoreScrollY;

    private final Handler handler = new PullSessionDownHandler(this);
    private TopChecker topChecker;
    private BottomChecker bottomChecker;
    private boolean pullEnabled;
    private boolean showHeader;
    private boolean showFooter;
    private boolean allLoaded;
    private boolean loading;
    /** Height of the header and footer bars; a pull of half of it starts a refresh. */
    private final int barHeight;
    private final int touchSlop;
    private float downY;

    public PullSessionDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = FileUtils.dip2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createBar(context);
        footerView = createBar(context);
    }

    private View createBar(Context context) {
        FrameLayout bar = new FrameLayout(context);
        int size = FileUtils.dip2px(context, 30);
        bar.addView(new ProgressBar(context), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list from the layout stays child 0.
        addView(headerView);
        addView(footerView);
    }

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setShowHeader(boolean show) {
        showHeader = show;
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public void setOnRefreshAdapterDataListener(final OnLoadMoreListener listener) {
        headerListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.loadNextPage();
            }
        };
    }

    public void setOnListViewTopListener(TopChecker checker) {
        topChecker = checker;
    }

    public void setOnListViewBottomListener(BottomChecker checker) {
        bottomChecker = checker;
    }

    /**
     * Starts loading the next page, unless everything is loaded or a load is running.
     */
    public void startLoading() {
        if (allLoaded || loading) {
            return;
        }
        loading = true;
        refreshState = 0;
        if (showHeader) {
            headerView.setVisibility(VISIBLE);
            scrollTo(0, -barHeight);
        } else {
            scrollTo(0, 0);
        }
        handler.sendEmptyMessage(0);
    }

    void resetHeader() {
        headerView.setVisibility(GONE);
        scrollTo(0, 0);
    }

    void resetState() {
        loading = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        headerView.measure(barWidthSpec, barHeightSpec);
        footerView.measure(barWidthSpec, barHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        headerView.layout(0, -barHeight, width, 0);
        footerView.layout(0, height, width, height + barHeight);
    }

    /**
     * Takes over a vertical drag that pulls down at the list's top or up at its bottom.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled || loading) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !allLoaded && topChecker != null && topChecker.isAtTop()) {
                    if (showHeader) headerView.setVisibility(VISIBLE);
                    return true;
                }
                if (dy < -touchSlop && bottomChecker != null && bottomChecker.isAtBottom()) {
                    if (showFooter) footerView.setVisibility(VISIBLE);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only drags taken over from the list are handled here.
                return false;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed, at most one bar height.
                int y = (int) ((downY - ev.getY()) / 2);
                scrollTo(0, Math.max(-barHeight, Math.min(barHeight, y)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private void release() {
        int y = getScrollY();
        if (y < 0 && -y >= barHeight / 2) {
            startLoading();
        } else if (y > 0 && y >= barHeight / 2) {
            loading = true;
            refreshState = 1;
            restoreScrollY = 0;
            scrollTo(0, showFooter ? barHeight : 0);
            handler.sendEmptyMessage(0);
        } else {
            resetHeader();
        }
    }
}
