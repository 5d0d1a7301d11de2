/*
 * List page that loads red packages one page at a time. onCreate sets up the list and sends the
 * first request. Each request asks redpackage.GetRedPackage for one page, using the pageIndex and
 * isRefresh state shared with the base list activity.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.RedPackAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class PageRedpackageList extends SwipeBackActivity{

	@Override
	protected String getPageName(){
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId(){
		return R.layout.page_pull_list;
	}
	
	@Override
	protected BaseListAdapter getMyAdapter(){
		// Returns a new RedPackAdapter for the base class to use.
		return new RedPackAdapter( mContext );
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTitle( R.string.string_title_mypack );
		showLeftButton();
		initListView();
		request();
	}
	
	@Override
	protected void request(){
		
		// A refresh always restarts from page 1.
		if( isRefresh ){
			pageIndex = 1;
		}
		
		LoadingEntity loadEntity = new LoadingEntity();
		loadEntity.isList = true;	
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.loadingEntity = loadEntity;
		networkRequest.description = "redpackage.GetRedPackage";
		networkRequest.name = "redpackage.GetRedPackage";
		// Only first-page results are cached locally; later pages are requested with caching off.
		boolean bLocal = pageIndex == 1;
		networkRequest.setCacheLocal( bLocal );
		
		HashMap paramMap = new HashMap();
		this.addPagerInfo( paramMap );
		
		networkRequest.addJsonParam("redpackage.GetRedPackage", paramMap);
		requestHttp( networkRequest );
		
		// After any first-page request, isRefresh is left true and RedpackageLoadRunnable is
		// posted to run 150 ms later.
		if( pageIndex == 1 ){
			isRefresh = true;
			mHandler.postDelayed(new RedpackageLoadRunnable(this), 150);
		}
	}

}
