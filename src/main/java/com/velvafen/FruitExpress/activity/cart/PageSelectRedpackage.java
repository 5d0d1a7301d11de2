/*
 * Screen listing red packages so one can be picked for an order. It reads the currently chosen
 * package and the spending limit from the launching extras, hands selection checks to
 * RedPackageSelectListener through the adapter, and returns the choice through
 * UseRedPackageClickListener. request() loads pages from redpackage.GetRedPackage and, for the
 * first page, also shows cached data shortly after.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.RedPackSelectAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

/**
 * 选择红包页面
 */
public class PageSelectRedpackage extends SwipeBackActivity {
	
    /**
     * Defaults to 0 when absent, which rejects every package with a positive money value.
     */
    int validMoney;//可以使用的红包额度
    RedPackageEntity selectedPackage;//选择的红包
    
    RedPackSelectAdapter adapter;//红包adapter

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_select_redpackage;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        // This is the only assignment of adapter; onCreate sets adapter.listener after
        // initListView, so this must have run by then.
        adapter = new RedPackSelectAdapter(mContext);
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_mypack);
        showLeftButton();
        initListView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedPackage = (RedPackageEntity) bundle.getSerializable("entity");
            validMoney = bundle.getInt("validMoney", 0);
        }

        adapter.listener = new RedPackageSelectListener(this);

        findViewById(R.id.item_sure).setOnClickListener(new UseRedPackageClickListener(this));

        request();
    }
    
    /**
     * 网络请求
     */
    @Override
    protected void request() {
    	//下拉刷新
        if (isRefresh) {
            pageIndex = 1;
        }
        
        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.isList = true;

        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "redpackage.GetRedPackage";
        request.name = "redpackage.GetRedPackage";
        request.setCacheLocal(pageIndex == 1);

        HashMap<String, Object> params = new HashMap<String, Object>();
        addPagerInfo(params);
        request.addJsonParam("redpackage.GetRedPackage", params);

        requestHttp(request);
        
        //加载缓存数据
        if (pageIndex == 1) {
            // Setting isRefresh makes the next request() reset pageIndex to 1 for as long as it
            // stays true.
            isRefresh = true;
            // The cached list is loaded 150 ms after the network call is issued.
            mHandler.postDelayed(new LoadRedPackageCacheRunnable(this), 150);
        }
    }

}
