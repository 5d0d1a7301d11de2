/*
 * Adds swipe-to-go-back to BaseActivity through SwipeBackHelper. The helper is created after the
 * base onCreate has built the layout and is then hooked into onPostCreate. findViewById falls back
 * to the helper when the normal lookup finds nothing. The swipe methods need onCreate to have run,
 * because mHelper is null before that.
 */
package com.velvafen.common.library.base;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.library.swipe.SwipeBackHelper;
import com.velvafen.common.library.swipe.SwipeBackLayout;

public abstract class SwipeBackActivity extends BaseActivity {

    protected SwipeBackHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackHelper(this);
        mHelper.onActivityCreate();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // mHelper is still null while BaseActivity.onCreate runs init, so lookups made there use
        // only the plain result.
        if (view == null && mHelper != null)
            return mHelper.findViewById(id);
        return view;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
