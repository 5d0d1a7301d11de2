/*
 * Screen with a paged, pull-to-refresh list of red-package groups. Item clicks go to
 * RedpackageItemClickListener. The first page is cached locally, and LoadPackageGroupTask is
 * posted after 150 ms. showSharePopup opens an action sheet whose buttons go to
 * RedpackageDialogListener, and shareRedPackage sends a package's fetch URL through OnekeyShare.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.RedPackageAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.widget.ActionSheet;

import java.util.HashMap;

public class PageRedpackageSquare extends SwipeBackActivity {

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
        return new RedPackageAdapter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_packsquare);
        showLeftButton();
        initListView();
        // Clicks are set on the list view itself rather than through the adapter as the other
        // lists do.
        mListView.setOnItemClickListener(new RedpackageItemClickListener(this));
        request();
    }

    final void showSharePopup(RedPackageEntity mRedPackageEntity){
        ActionSheet mActionSheet = new ActionSheet(this);
        mActionSheet.setButtonClickListener(new RedpackageDialogListener(this,mActionSheet,mRedPackageEntity));
        // The share layout is inflated with the session and timeline button set before the title
        // is set and the sheet is shown.
        mActionSheet.inflateLayout(R.layout.popup_share_layout,ActionSheet.SESSION_TIMELINE_BUTTONS);
        // is_fetched fills a %d placeholder, so it must be an integer type or String.format
        // throws.
        mActionSheet.setTitle(String.format("这里有%d个红包，快去发红包给微信好友吧！" +
                "红包可用于抵扣在线支付金额。",mRedPackageEntity.is_fetched));
        mActionSheet.show(findViewById(R.id.root_view));
    }

    /**
     * position picks the share path: 0 passes true to shareFast, any other value passes false. The
     * fetch URL becomes the shared link, and ShareResultListener receives the result.
     */
    final void shareRedPackage(int position,String mFetchUrl){
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));
        oks.setTitle(getString(R.string.string_title_send_pack));
        oks.setText(getString(R.string.string_content_send_pack));
        oks.setComment(getString(R.string.string_content_send_pack));
        oks.setCallback(new ShareResultListener(this));
        oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));
        oks.setUrl(mFetchUrl);
        oks.setViewToShare(mContext,R.drawable.ic_redpackage_logo);
        oks.shareFast(position == 0);
    }



    @Override
    protected void request(){
        if(isRefresh){
            pageIndex = 1;
        }
        LoadingEntity mLoadingEntity = new LoadingEntity();
        mLoadingEntity.isList  = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = mLoadingEntity;
        request.description = "redpackage.GetPackageGroup";
        request.name = "redpackage.GetPackageGroup";
        // Only page 1 is cached. Only page 1 sets isRefresh and posts LoadPackageGroupTask 150 ms
        // later.
        request.setCacheLocal(pageIndex == 1);
        HashMap<String,String> requestParams = new HashMap<String, String>();
        addPagerInfo(requestParams);
        request.addJsonParam("redpackage.GetPackageGroup",requestParams);
        requestHttp(request);
        if(pageIndex == 1){
            isRefresh = true;
            mHandler.postDelayed(new LoadPackageGroupTask(this),150);
        }
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Runs for every finished request, successful or not, posting LoadMoreRunnable after 50
        // ms.
        mHandler.postDelayed(new LoadMoreRunnable(this),50);
    }
}
