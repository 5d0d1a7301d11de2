/*
 * Supplies a plain GridViewWithHeaderAndFooter as the view PullToRefreshBase wraps. The attributes
 * go to the base but are not passed on to the grid.
 */
package com.velvafen.common.library.refreshlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a GridViewWithHeaderAndFooter.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context);
    }
}
