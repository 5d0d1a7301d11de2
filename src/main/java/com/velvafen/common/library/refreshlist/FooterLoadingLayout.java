/*
 * Footer view for a pull-to-load list, inflated from the pull_to_load_footer layout, that shows
 * its loading state with a progress bar and hint text. Each state change first hides both views
 * and then defers to the base class, and the show methods overridden here make the needed parts
 * visible again.
 */
package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public class FooterLoadingLayout extends LoadingLayout {


    private ProgressBar progressBar;
    private TextView hintView;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Finds the child views after super construction, then applies the RESET state so the footer
     * starts with its progress bar and hint hidden.
     */
    private void initViews(Context context) {
        progressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
        return container;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // not supported by the footer
    }

    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (null != view) {
            return view.getHeight();
        }

        // Fallback when the content view is absent: 40 dp in pixels, e.g. density 2.0 gives 80.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }


    @Override
    protected void onStateChanged(State curState, State oldState) {

        // Both views are reset on each transition so only the state's show method decides what is
        // visible.
        progressBar.setVisibility(View.GONE);
        hintView.setVisibility(View.INVISIBLE);

        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void showLoadingText() {
        // Changes the text only; visibility stays as onStateChanged left it.
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void showNormalHint() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected void showReadyHint() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void showRefreshing() {
        // Refreshing is the only state in this class that shows the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void showNoMoreHint() {

        hintView.setVisibility(View.GONE);
        hintView.setText(R.string.pushmsg_center_no_more_msg);
    }

}
