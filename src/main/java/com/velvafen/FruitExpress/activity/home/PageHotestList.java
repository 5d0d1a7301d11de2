/*
 * Screen with a pull-to-refresh list of the hottest fruits. Requests are paged through the base
 * class's pageIndex. parseResponse treats a page of exactly 20 items as a sign that more pages
 * exist. Item clicks go to HotestFruitClickListener.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;
import java.util.List;

public class PageHotestList extends SwipeBackActivity {

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_pull_list;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        FruitListAdapter adapter = new FruitListAdapter(this,mVolleyHelper);
        adapter.setItemClickListener(new HotestFruitClickListener(this));
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_hotest);
        showLeftButton();
        initListView();
        request();
    }

    @Override
    protected void request(){
        // A refresh restarts at page 1. Unlike the home list, this request never turns on local
        // caching.
        if(isRefresh){
            pageIndex = 1;
        }
        LoadingEntity mLoadingEntity = new LoadingEntity();
        mLoadingEntity.isList  = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = mLoadingEntity;
        request.name = "fruit.GetHotestList";
        request.description = "fruit.GetHotestList";
        HashMap<String,String> requestParams = new HashMap<String, String>();
        addPagerInfo(requestParams);
        request.addJsonParam("fruit.GetHotestList",requestParams);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        if(request.isSuccess()){

        }
    }

    @Override
    protected void parseResponse(NetworkRequest request) {
        super.parseResponse(request);
        // The list is read from the extra named after the request (request.name), so name and
        // extra key must match.
        List list = (List)request.getExtra(request.name);
        if(list != null ){
            // A full page of 20 advances pageIndex and keeps load-more enabled. A short page, for
            // example 13 items, passes false and leaves pageIndex where it is. A null list skips
            // both.
            if (list.size() == 20){
                pageIndex ++;
            }
            completeRefresh(list.size() == 20);
        }
    }
}
