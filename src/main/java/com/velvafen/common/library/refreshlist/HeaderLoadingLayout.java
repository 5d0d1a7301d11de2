/*
 * Turns LoadingLayout's state changes into what the pull-down header shows. The superclass
 * constructor inflates pull_to_refresh_header through createLoadingView, so the views can be
 * looked up right after super(). Each state change first resets the arrow and progress bar, then
 * the show hook for the new state sets the arrow's rotation and the hint.
 */
package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

/**
 * The pull-down header: an arrow that turns over once the pull is far enough, a progress bar
 * while refreshing, the hint and the last update time.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private View arrowView;
    private View progressBar;
    private TextView hintView;
    private TextView timeView;

    public HeaderLoadingLayout(Context context) {
        super(context);
        arrowView = findViewById(R.id.pull_to_refresh_header_arrow);
        progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
        hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        timeView = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        // Moving from NONE to RESET runs showLoadingText, so the header starts with an unrotated
        // arrow and the normal hint.
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        timeView.setText(label);
    }

    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_refresh_header_content);
        if (null != view && view.getHeight() > 0) {
            return view.getHeight();
        }
        // Before layout the content height is still 0, so 60 dp is used instead, e.g. 180 px at
        // density 3.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // Resetting both views before super() leaves only showRefreshing to swap the arrow for the
        // progress bar.
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void showLoadingText() {
        arrowView.setRotation(0);
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void showNormalHint() {
        arrowView.setRotation(0);
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void showReadyHint() {
        // A 180-degree turn of the arrow shows that releasing now starts the refresh.
        arrowView.setRotation(180);
        hintView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void showRefreshing() {
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }
}
