/*
 * Home page showing a two-column, pull-to-refresh grid of products with an image banner as its
 * header. On the first page request() first shows what was stored locally for the banner and the
 * list, then asks the server for fruit.GetFruitList with local caching on. requestFinish turns the
 * reply's action_advs products into banner items. The banner must be added as a grid header before
 * the adapter is set, which initGridView does in that order, and its auto-scroll follows onResume
 * and onPause.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitAdapter;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.refreshlist.GridViewWithHeaderAndFooter;
import com.velvafen.common.library.refreshlist.PullToRefreshHeaderGridView;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.BannerView;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目：  FruitExpress<br/>
 * 包名：  com.velvafen.FruitExpress.activity.home<br/>
 * 描述：  首页<br/>
 */
public class PageHome extends BaseActivity {

    //广告切换
    BannerView advHelper = null;
    GridViewWithHeaderAndFooter gridView;
    PullToRefreshHeaderGridView pullList;

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (advHelper != null) {
            advHelper.startAutoScroll(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advHelper != null) {
            advHelper.stopAutoScroll(null);
        }
    }

    /**
     * Ends both pull states; pull-up loading is enabled only while the server reports more data,
     * and isRefresh is cleared for the next refresh.
     */
    @Override
    public void completeRefresh(boolean hasMore) {
        if (pullList != null) {
            pullList.onPullDownRefreshComplete();
            pullList.onPullUpRefreshComplete();
            pullList.setHasMoreData(hasMore);
            pullList.setPullLoadEnabled(hasMore);
        }
        setLastUpdateTime();
        isRefresh = false;
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Reads the action_advs extra as products; each becomes a banner item numbered from 0 with
        // its name, id and the size-1 URL of its first image.
        if (request.isSuccess()) {
            //广告
            ArrayList<FruitEntity> orders = (ArrayList<FruitEntity>) request.getExtra("action_advs");
            if (orders != null && orders.size() > 0) {
                ArrayList<BannerItem> list = new ArrayList<BannerItem>();
                int index = 0;
                for (FruitEntity order : orders) {
                    BannerItem item = new BannerItem();
                    item.advIndex = index++;
                    item.title = order.name;
                    item.refId= order.strId;
                    // A product with no images still gets a banner item, just without an image
                    // URL.
                    if (order.imageList.size() > 0) {
                        item.imageUrl = order.imageList.get(0).getDescUrl(1);
                    }
                    list.add(item);
                }
                advHelper.bindData(null, list);
            }
        }
    }

    //注意设置Adapter前,必须先添加HeaderView
    public void initAdv() {
        // The banner header is 130dp tall and as wide as the screen.
        advHelper = new BannerView(mVolleyHelper);

        View headerView=advHelper.createView(this, new HomeBannerItemClickListener(this));

        headerView.setLayoutParams(new FrameLayout.LayoutParams(FileUtils.getScreenWidth(mContext), FileUtils.dip2px(mContext, 130)));
        gridView.addHeaderView(headerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_home;
    }

    protected void initGridView() {
        pullList = (PullToRefreshHeaderGridView) layoutView.findViewById(R.id.pull_gridview);
        isRefresh = false;
        if (pullList != null) {
            // Both pull directions start disabled; completeRefresh later turns pull-up loading on
            // when more data exists.
            pullList.setPullRefreshEnabled(false);
            pullList.setPullLoadEnabled(false);
            pullList.setOnRefreshListener(new HomePullRefreshListener(this));
            gridView = pullList.getRefreshableView();
            gridView.setNumColumns(2);

            // The header is added here, before setAdapter below.
            this.initAdv();

            int nHeight = FileUtils.dip2px(mContext, 190);
            Logger.debug("", "initGridView  nHeight = " + nHeight);
            // The grid's header height is set separately from the banner's own 130dp layout
            // height.
            gridView.setHeaderHeight(nHeight);

            mMyAdapter = getMyAdapter();
            gridView.setAdapter(mMyAdapter);

            setLastUpdateTime();
        }
    }

    @Override
    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        if (pullList != null) {
            pullList.setLastUpdatedLabel(text);
        }
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        FruitAdapter adapter = new FruitAdapter(this, mVolleyHelper);
        adapter.setItemListener(new HomeFruitClickListener(this));
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_home);


        initGridView();

        // The text title is hidden and the middle button opens search instead.
        mTitle.setVisibility(View.GONE);
        Button btn =(Button)findViewById(R.id.btn_middle) ;
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new HomeSearchClickListener(this));

        request();
    }

    @Override
    protected void request() {
        // Only the first page shows stored data first and asks for its reply to be cached, so
        // stored data always reflects page one.
        if (pageIndex == 1) {
            loadLocalData();
        }

        LoadingEntity entity = new LoadingEntity();
        entity.isList = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = entity;

        request.name = "fruit.GetFruitList";
        boolean cacahceLocal = pageIndex == 1;
        request.setCacheLocal(cacahceLocal);

        HashMap<String, String> map = new HashMap<String, String>();
        addPagerInfo(map);
        request.addJsonParam("fruit.GetFruitList", map);
        requestHttp(request);
    }

    private void loadLocalData() {
        //本地数据读取
        List<DataParser> entities = DataParser.loadLocalJson("action_advs");
        if (entities != null && entities.size() > 0) {
            ArrayList<BannerItem> list = new ArrayList<BannerItem>();
            int index = 0;
            for (DataParser parser : entities) {
                FruitEntity order = (FruitEntity) parser;
                if (order == null) continue;

                BannerItem item = new BannerItem();
                item.advIndex = index++;
                item.title = order.name;
                item.refId = order.strId;

                if (order.imageList != null && order.imageList.size() > 0) {
                    item.imageUrl = order.imageList.get(0).getDescUrl(1);
                }

                list.add(item);
            }
            // Guards against being called before initAdv has created the banner.
            if (advHelper != null) {
                advHelper.bindData(null, list);
            }
        }

        // When a stored list exists, the progress bar is dropped and the grid is refilled from it
        // while the network request is still pending.
        List<DataParser> fruits = DataParser.loadLocalJson("fruit.GetFruitList");
        if (fruits != null && fruits.size() > 0) {
            if (mProgressBarUtils != null) {
                mProgressBarUtils.hide();
            }

            if (mMyAdapter != null) {
                mMyAdapter.clearItems(false);
                mMyAdapter.addItems(fruits);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves through onExit instead of the default finish.
        onExit();
    }
}
