package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A header or footer of the pull-to-refresh views. The constructor adds createLoadingView() as
 * the only child, so subclasses can look up their views right after super(). Each change of state
 * goes through onStateChanged, which calls the show hook of the new state.
 */
public abstract class LoadingLayout extends FrameLayout {

    public enum State {
        /** Before the first setState. */
        NONE,
        /** At rest. */
        RESET,
        /** Pulled, but not far enough to start when released. */
        PULL_TO_REFRESH,
        /** Pulled far enough: releasing starts the refresh. */
        RELEASE_TO_REFRESH,
        REFRESHING,
        NO_MORE_DATA
    }

    private State curState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(createLoadingView(context, attrs), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public abstract void setLastUpdatedLabel(CharSequence label);

    /**
     * The height the layout must be pulled out before a release starts the refresh.
     */
    public abstract int getContentSize();

    public void setState(State state) {
        if (curState != state) {
            State oldState = curState;
            curState = state;
            onStateChanged(state, oldState);
        }
    }

    public State getState() {
        return curState;
    }

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                showLoadingText();
                break;
            case PULL_TO_REFRESH:
                showNormalHint();
                break;
            case RELEASE_TO_REFRESH:
                showReadyHint();
                break;
            case REFRESHING:
                showRefreshing();
                break;
            case NO_MORE_DATA:
                showNoMoreHint();
                break;
            default:
                break;
        }
    }

    protected void showLoadingText() {
    }

    protected void showNormalHint() {
    }

    protected void showReadyHint() {
    }

    protected void showRefreshing() {
    }

    protected void showNoMoreHint() {
    }
}
