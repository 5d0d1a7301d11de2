/*
 * Activity that shows the user's messages in a pull-to-refresh list titled with the messages
 * string, with taps handled by MessageListItemClickListener. request() fetches sns.GetMessageList
 * a page at a time and, on page 1, also posts a cache task after 120 ms. An sns.AddMessage
 * broadcast reloads from page 1.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.MessageAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class PageMessageList extends SwipeBackActivity {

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
        return new MessageAdapter(mContext, mVolleyHelper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_setting_message);
        showLeftButton();

        initListView();
        mListView.setOnItemClickListener(new MessageListItemClickListener(this));

        request();
    }

    /**
     * 下载网络数据
     */
    @Override
    protected void request() {
        // A refresh restarts paging at page 1.
        if(isRefresh){
            pageIndex = 1;
        }

        LoadingEntity loading = new LoadingEntity();
        loading.isList = true;

        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loading;
        request.description = "sns.GetMessageList";
        request.name = "sns.GetMessageList";
        // Only the first page is marked for local caching.
        request.setCacheLocal(pageIndex == 1);

        HashMap<String, Object> params = new HashMap<>();
        addPagerInfo(params);
        request.addJsonParam("sns.GetMessageList", params);

        requestHttp(request);

        if (pageIndex == 1) {
            // isRefresh is left on for any page-1 request, including the first load from onCreate.
            isRefresh = true;
            // 下载本地缓存
            mHandler.postDelayed(new MessageListCacheTask(this), 120);
        }
    }

    @Override
    protected void onReceiveMsg(String action, HashMap extras) {
        if (action != null) {
            // Setting isRefresh before request() makes the reload start again at page 1; other
            // actions are ignored.
            if (action.equalsIgnoreCase("sns.AddMessage")) {
                // 刷新数据
                isRefresh = true;
                request();
            }
        }
    }
}
