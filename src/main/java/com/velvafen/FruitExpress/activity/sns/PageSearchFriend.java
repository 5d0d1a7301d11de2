/*
 * Searches users by a typed keyword. onCreate swaps the title for an inflated search header with a
 * cancel button, an input and a clear button, then sets up the list. Editor actions and item taps
 * are passed to listener objects that receive this activity. request() checks the keyword, clears
 * old results and posts "sns.GetSearchFriends" with the text as "key".
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageSearchFriend extends SwipeBackActivity {
	EditText searchInput;
	
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the soft keyboard opened in onCreate from staying up once the page leaves the
		// foreground.
		hideKeyboard(searchInput);
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		return new FriendAdapter(mContext, mVolleyHelper);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setVisibility(View.GONE);
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.common_titlebar);
		// Inflated with a null root, so the view has no layout params of its own; addView supplies
		// fill-parent params for the title bar.
		View v = LayoutInflater.from(mContext).inflate(R.layout.header_search_layout, null);
		titlebar.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// The cancel button and search field live in the inflated header, so these lookups only
		// work after the header is added to the title bar.
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new SearchFriendBackClickListener(this));
		searchInput = (EditText) findViewById(R.id.edit_search);
		initClearBtn(R.id.button_clear_text, searchInput);
		searchInput.requestFocus();
		searchInput.setHint(R.string.string_search_friend_hint);
		searchInput.setOnEditorActionListener(new SearchFriendEditorListener(this));
		initListView();
		mListView.setOnItemClickListener(new SearchFriendItemClickListener(this));
		showKeyboard(searchInput);
	}

	@Override
	protected void requestFinish(NetworkRequest request) {
		if(request.isSuccess()) {
		}
	}
	
	@Override
	protected void onClear() {
		// Empties the result list when the base class calls onClear.
		mMyAdapter.clearAll();
	}
	
	@Override
	protected void request() {
		if(isRefresh) {
			pageIndex = 1;
		}
		String searchText = searchInput.getText().toString();
		// A blank or empty keyword sends no request; the toast explains why, and completeRefresh
		// closes the pending refresh.
		if(!CommonUtils.isNotBlank(searchText)) {
			showToast(R.string.string_search_hint_null);
			completeRefresh(true);
		} else {
			// Old results are dropped before each new search, so a search with no matches does not
			// leave earlier rows visible.
			mMyAdapter.clearAll();
			hideKeyboard();
			LoadingEntity loadingEntity = new LoadingEntity();
			loadingEntity.isList = true;
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = loadingEntity;
			request.name = "sns.GetSearchFriends";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", searchText);
			request.addJsonParam("sns.GetSearchFriends", params);
			requestHttp(request);
		}
	}
	
}
