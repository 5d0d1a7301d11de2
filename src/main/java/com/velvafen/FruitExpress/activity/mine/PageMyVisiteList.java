/*
 * Shows the user's fruit browsing record as a paged list filled by FruitListAdapter. request sends
 * "fruit.GetVisiteFruitList" with paging data from addPagerInfo and caches locally only for the
 * first page. On the first page it also posts VisiteCacheRunnable with a 150 ms delay. An
 * "fruit.AddFruitVisite" message reloads the list from page 1.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class PageMyVisiteList extends SwipeBackActivity {

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_pull_list;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        return new FruitListAdapter(mContext, mVolleyHelper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_setting_record);
        showLeftButton();
        initListView();
        request();
    }

    @Override
    protected void request() {
        // A pending refresh restarts paging at page 1.
        if (isRefresh) {
            pageIndex = 1;
        }

        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.isList = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "fruit.GetVisiteFruitList";
        request.name = "fruit.GetVisiteFruitList";
        // Local caching is turned on only when pageIndex is 1.
        request.setCacheLocal(pageIndex == 1);

        HashMap params = new HashMap();
        addPagerInfo(params);
        request.addJsonParam(request.description, params);
        requestHttp(request);

        if (pageIndex == 1) {
            // isRefresh is left true after the first-page request, so the next call also resets to
            // page 1 unless it is cleared elsewhere.
            isRefresh = true;
            mHandler.postDelayed(new VisiteCacheRunnable(this), 150);
        }
    }


    @Override
    protected void onReceiveMsg(String action, HashMap data) {
        if (action != null) {
            if (action.equalsIgnoreCase("fruit.AddFruitVisite")) {
                // Reloads from page 1 so a new visit shows up in the record.
                isRefresh = true;
                request();
            }
        }
    }
}
