/*
 * Search screen for fruits. Its title bar is replaced by an inflated search header with an input
 * field, a cancel button and a clear button. Before a search, a panel shows suggested keywords
 * from a string resource and the saved search history as tappable tags. The IME action in the
 * input field starts request(), which saves the keyword and queries "fruit.SearchFruit". A
 * successful response hides the keyword panel, and clearing the input empties the list and shows
 * the panel again.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AutoWrapViewGroup;

import java.util.HashMap;

public class PageSearchFruit extends SwipeBackActivity {
    /**
     * Set in onCreate from the inflated search header. request, onPause and onCreate all read it.
     */
    EditText searchInput;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_my_search;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard(searchInput);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setVisibility(View.GONE);
        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.common_titlebar);
        // btn_cancel, edit_search and button_clear_text are looked up after the header is added,
        // so the lookups must stay after this addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_search_layout, null);
        mTitleBar.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new FinishClickListener(this));
        searchInput = (EditText) findViewById(R.id.edit_search);
        initClearBtn(R.id.button_clear_text, searchInput);
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        initListView();
        showKeyboard(searchInput);
        //*********************** initialize layout
        searchLayout = (ScrollView) findViewById(R.id.item_search_layout);
        localLayout = findViewById(R.id.item_local_layout);
        localKeysGroup = (AutoWrapViewGroup) findViewById(R.id.item_localkeys);
        remoteKeysGroup = (AutoWrapViewGroup) findViewById(R.id.item_remotekeys);
        View localClearView = findViewById(R.id.item_local_clear);
        localClearView.setOnClickListener(new ClearSearchHistoryListener(this));
        loadKeywords();
    }

    /**
     * The remote keywords always come from the string resource. The history block is shown only
     * when a non-blank saved keyword string exists and is hidden otherwise.
     */
    private void loadKeywords() {
        searchLayout.setVisibility(View.VISIBLE);
        //*************** read remote keys
        String remoteKeys = getString(R.string.string_remote_keys);
        remoteKeysGroup.setKeywords(remoteKeys, mContext, new SearchTagClickListener(this));
        String localKeys = UserInfoManager.getSearchKey();
        if (CommonUtils.isNotBlank(localKeys)) {
            localLayout.setVisibility(View.VISIBLE);
            localKeysGroup.setKeywords(localKeys, mContext, new SearchTagSecondClickListener(this));
        } else {
            localLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        FruitListAdapter adapter = new FruitListAdapter(this, mVolleyHelper);
        adapter.setItemClickListener(new FruitItemClickListener(this));
        return adapter;
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Only a successful search hides the keyword panel; on failure the suggestions stay
        // visible.
        if (request.isSuccess()) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEditTextChanged(EditText view, CharSequence s, int start, int before, int count) {
        // Emptying the input, including by the clear button, returns the screen to its keyword
        // view.
        if (s == null || s.length() == 0) {
            onClear();
        }
    }

    @Override
    protected void onClear() {
        // Empties the results list and reloads both keyword groups, so the panel reflects any
        // keyword saved by a previous search.
        mMyAdapter.clearAll();
        loadKeywords();
    }


    @Override
    protected void request() {
        if (isRefresh) {
            pageIndex = 1;
        }
        String keyWords = searchInput.getText().toString();
        // Blank input shows a hint toast and calls completeRefresh(true) so the pull-to-refresh
        // indicator stops. No request is sent.
        if (!CommonUtils.isNotBlank(keyWords)) {
            showToast(R.string.string_search_hint_null);
            completeRefresh(true);
        } else {
            // The keyword is saved before sending, so it appears in the history even if the search
            // fails. The old results are cleared first.
            UserInfoManager.setSearchKey(keyWords);
            mMyAdapter.clearAll();
            hideKeyboard(searchInput);
            LoadingEntity mLoadingEntity = new LoadingEntity();
            mLoadingEntity.isList = true;
            NetworkRequest request = new NetworkRequest();
            request.loadingEntity = mLoadingEntity;
            request.name = "fruit.SearchFruit";
            HashMap<String, String> requestParams = new HashMap<String, String>();
            // Only the keyword is sent. addPagerInfo is not called, so no page data goes with the
            // search.
            requestParams.put("name", keyWords);
            request.addJsonParam("fruit.SearchFruit", requestParams);
            requestHttp(request);
        }
    }

    //////////////////////////
    //Create View
    ScrollView searchLayout;
    AutoWrapViewGroup localKeysGroup;
    AutoWrapViewGroup remoteKeysGroup;
    View localLayout;
}
