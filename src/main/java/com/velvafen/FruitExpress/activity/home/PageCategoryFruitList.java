/*
 * Lists the fruits of one category, passed in as "entity", page by page through fruit.GetFruitList
 * filtered by cate_id. onCreate reads the category before setTitle, initListView and request, all
 * of which rely on it.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class PageCategoryFruitList extends SwipeBackActivity {
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}
	
	private FruitCateEntity cate;

	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		FruitListAdapter adapter = new FruitListAdapter(mContext,mVolleyHelper);
		// A category of type 1 switches the adapter into its web view mode.
		adapter.useWebView = (cate.type == 1);
		return adapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			cate = (FruitCateEntity)bundle.getSerializable("entity");
		}
		setTitle(cate.name);
		showLeftButton();
		initListView();
		request();
	}
	
	@Override
	protected void request(){
		// A refresh restarts at page 1; addPagerInfo then adds the base class's paging fields
		// before cate_id is added.
		if(isRefresh){
			pageIndex = 1;
		}
		LoadingEntity entity = new LoadingEntity();
		entity.isList = true;
		NetworkRequest req = new NetworkRequest();
		req.loadingEntity = entity;
		req.description = "fruit.GetFruitList";
		req.name = "fruit.GetFruitList";
		HashMap params = new HashMap();
		addPagerInfo(params);
		params.put("cate_id", cate.strId);
		req.addJsonParam("fruit.GetFruitList", params);
		requestHttp(req);
	}

}
