/*
 * Activity that shows three visibility options (the public, friend and secure strings) in a
 * selectable list. It preselects the index received as "visible", or 0 when that extra is absent.
 * Taps are handled by PageVisibleItemClickListener, which returns the chosen index to the caller
 * and closes the activity.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.os.Bundle;
import android.widget.ListView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.SelectAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;

import java.util.Arrays;
import java.util.List;

public class PageVisible extends SwipeBackActivity {
    private SelectAdapter visibleAdapter;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the profile page layout, which must contain the listview id that is looked up
        // below.
        return R.layout.page_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_visible);
        showLeftButton();
        mListView = (ListView)findViewById(R.id.listview);
        visibleAdapter = new SelectAdapter(mContext);
        mListView.setAdapter(visibleAdapter);
        // Index 0 is the first of the three strings added below, so indices follow the order
        // public, friend, secure.
        visibleAdapter.setSelectedIndex(getIntent().getIntExtra("visible", 0));
        List<String> iList = Arrays
                .asList(getString(R.string.string_text_public), getString(R.string.string_text_friend),
                        getString(R.string.string_text_secury));
        visibleAdapter.addItems(iList);
        PageVisibleItemClickListener listener = new PageVisibleItemClickListener(this);
        mListView.setOnItemClickListener(listener);
    }
}
