/*
 * Fragment listing the user's messages: ensureUi sets up the list and item click handling, then
 * request() fetches sns.GetMessageList page by page, posting a cache task 120 ms after a page-1
 * request. An sns.AddMessage broadcast reloads from page 1 directly, while any pushMsg triggers a
 * pull refresh.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.MessageAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.fragment.BaseFragment;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class MessageFragment extends BaseFragment {

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        return new MessageAdapter(mContext, mVolleyHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_pull_list;
    }

    @Override
    protected void ensureUi() {
        initListView(mView);
        mListView.setOnItemClickListener(new MessageItemClickListener(this));

        request();
    }

    /**
     * 下载网络数据
     */
    @Override
    protected void request() {
        // Without a login the pull refresh is ended and nothing is requested.
        if (!isLogin()) {
            // 完成刷新
            completeRefresh(false);
        } else {
            if(isRefresh){
                pageIndex = 1;
            }

            LoadingEntity loading = new LoadingEntity();
            loading.isList = true;

            NetworkRequest request = new NetworkRequest();
            request.loadingEntity = loading;
            request.description = "sns.GetMessageList";
            request.name = "sns.GetMessageList";
            // Only page 1 is marked for local caching.
            request.setCacheLocal(pageIndex == 1);

            HashMap<String, Object> params = new HashMap<>();
            addPagerInfo(params);
            request.addJsonParam("sns.GetMessageList", params);

            requestHttp(request);

            if (pageIndex == 1) {
                // isRefresh stays on for any page-1 request, including the first one from
                // ensureUi.
                isRefresh = true;
                // 下载本地缓存
                mHandler.postDelayed(new MessageCacheTask(this), 120);
            }
        }
    }

    /**
     * Left empty, so calling refreshData on this fragment does nothing.
     */
    @Override
    public void refreshData() {
    }

    @Override
    protected void onReceiveMsg(String action, HashMap extras) {
        if (action != null) {
            // sns.AddMessage resets to page 1 through isRefresh and calls request() itself;
            // pushMsg of any type starts a pull refresh instead.
            if (action.equalsIgnoreCase("sns.AddMessage")) {
                // 刷新数据
                isRefresh = true;
                request();
            } else if (action.equalsIgnoreCase("pushMsg")) {
                // 刷新数据
                mPullListView.doPullRefreshing();
            }
        }
    }
}
