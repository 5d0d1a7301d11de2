/*
 * Home screen that shows a paged fruit list with a banner header above it. On creation it builds
 * the banner and fires the first list request. For the first page it also turns on local caching
 * and posts HomeExLoadRunnable, and loadLocalData can fill the banner and list from cached JSON.
 * requestFinish turns the "action_advs" extra of a successful list response into banner items, and
 * shows an update dialog for a CheckVersion response. Broadcast messages for login, logout and
 * fruit add, edit or delete reload from page 1. A "jpush_id" message sends the push id and runs a
 * version check at most once every 24 hours.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.HomeGridAdapter;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.adv.AdvBanner;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageHomeEx extends BaseActivity {
    /**
     * Created only in initHeaderBanner, so it is null until onCreate reaches that step; the
     * lifecycle methods and loadLocalData check for null, while requestFinish and onReceiveMsg use
     * it directly.
     */
    private AdvBanner advBanner;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is resumed; onPause stops it again.
        if(advBanner != null){
            advBanner.startAutoScroll();
        }
        if(mProgressBarUtils != null){
            mProgressBarUtils.hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(advBanner != null){
            advBanner.stopAutoScroll();
        }
    }

    /**
     * Must run before any list response arrives, because requestFinish calls showBanners or reset
     * on advBanner without a null check.
     */
    public void initHeaderBanner(){
        advBanner = new AdvBanner();
        View head = advBanner.createView(mContext,getSupportFragmentManager());
        headerView.addView(head);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_pull_list;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        HomeGridAdapter adapter = new HomeGridAdapter(this,mVolleyHelper);
        // Item clicks go to HomeExFruitClickListener, which gets this activity as its argument.
        adapter.setClickListener(new HomeExFruitClickListener(this));


        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_home);
        mTitle.setVisibility(View.GONE);
        Button searchBtn = (Button)findViewById(R.id.btn_middle);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(new HomeExSearchClickListener(this));
        // initHeaderBanner comes before request() so that the banner exists by the time the first
        // response is handled.
        initListView();
        updateRightButtonTitle();
        initHeaderBanner();
        request();
        // Posts HomeExRefreshRunnable once, 20000 ms (20 seconds) after creation.
        mHandler.postDelayed(new HomeExRefreshRunnable(this),20000);
    }

    @Override
    protected void onRight() {
        // isLogin(true) gates the add-fruit page; the page opens only when it returns true.
        if(!isLogin(true))
            return;
        FileUtils.startActivity(mContext, PageAddFruit.class);
    }

    @Override
    protected void request(){
        // A refresh always restarts at page 1. Otherwise the pageIndex kept by the base class is
        // used, for example page 3 when loading more.
        if(isRefresh){
            pageIndex = 1;
        }
        LoadingEntity mLoadingEntity = new LoadingEntity();
        mLoadingEntity.isList  = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = mLoadingEntity;
        request.name = "fruit.GetFruitList";
        request.description = "fruit.GetFruitList";
        // Only the first page is cached locally, so loadLocalData later reads the first page's
        // JSON under the same key.
        request.setCacheLocal(pageIndex == 1);
        HashMap<String,String> requestParams = new HashMap<String, String>();
        addPagerInfo(requestParams);
        request.addJsonParam("fruit.GetFruitList",requestParams);
        requestHttp(request);
        // Only for the first page: sets isRefresh and posts HomeExLoadRunnable after 1 ms. A
        // load-more request (pageIndex 2 or higher) skips this.
        if(pageIndex == 1){
            isRefresh = true;
            mHandler.postDelayed(new HomeExLoadRunnable(this), 1);
        }
    }

    final void loadLocalData(){
        // Cached banner data is read under the "action_advs" key, the same key requestFinish reads
        // from the live response. Each entry is cast to FruitEntity and numbered from 0 in list
        // order.
        List<DataParser> list = DataParser.loadLocalJson("action_advs");
        if(list != null && list.size() > 0 ){
            ArrayList<BannerItem> itemList = new ArrayList<BannerItem>();
            int index = 0;
            for(DataParser entity : list){
                FruitEntity fruitEntity = (FruitEntity)entity;
                if(fruitEntity != null){
                    BannerItem item = new BannerItem();
                    item.advIndex = index++;
                    item.title = fruitEntity.name;
                    item.refId = fruitEntity.strId;
                    if(fruitEntity.imageList != null && fruitEntity.imageList.size() > 0){
                        // Uses the first image's getDescUrl(1). Entries without images keep a null
                        // imageUrl but are still added.
                        item.imageUrl = fruitEntity.imageList.get(0).getDescUrl(1);
                    }
                    itemList.add(item);
                }
            }
            if(advBanner != null){
                advBanner.showBanners(itemList, false);
            }
        }

        // The list variable is reused for the cached fruit list. Only a non-empty cache hides the
        // progress indicator and replaces the adapter contents.
        list = DataParser.loadLocalJson("fruit.GetFruitList");
        if(list != null && list.size() > 0){
            if(mProgressBarUtils != null){
                mProgressBarUtils.hide();
            }
            if(mMyAdapter != null){
                mMyAdapter.clearItems(false);
                mMyAdapter.addItems(list);
            }
        }
    }

    final void updatePushRegistration(){
        String mPushRegistrationId = UserInfoManager.getPushRegistrationId();
        // The update is sent only when a push id is stored and isLogin(false) is true. No loading
        // entity is set for it.
        if(CommonUtils.isNotBlank(mPushRegistrationId) && isLogin(false)){
            NetworkRequest request = new NetworkRequest();
            request.loadingEntity = null;
            HashMap<String,String> requestParams = new HashMap<String,String>();
            requestParams.put("push_uid", mPushRegistrationId);
            request.description = "user.UpdatePush";
            request.addJsonParam("user.UpdatePush", requestParams);
            requestHttp(request);
            if (mProgressBarUtils != null){
                mProgressBarUtils.hide();
            }
        }

        String lastSetting = UserInfoManager.getSettingTime();
        // A missing stored time is treated as "1", so the first call always runs the check. For
        // example, 1 + 86,400,000 is far below the current time. A stored value that is not a
        // number makes parseLong throw.
        long last = Long.parseLong(lastSetting == null ? "1" : lastSetting);
        if(last + 24*60*60*1000 < System.currentTimeMillis()){
            // The new time is saved before the request is sent, so the next check waits a full day
            // even if this one fails.
            UserInfoManager.setSettingTime("" + System.currentTimeMillis());
            checkVersion();
        }
    }

    private void checkVersion(){
        LoadingEntity mLoadingEntity = new LoadingEntity();
        mLoadingEntity.loadingText  = getString(R.string.string_toast_checkversion);
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = mLoadingEntity;
        request.description = "CheckVersion";
        HashMap<String,String> requestParams = new HashMap<String, String>();
        // Sends type "1" and the app's version name. The loadingText makes this request show a
        // loading message, and the progress indicator is hidden right after sending.
        requestParams.put("type","1");
        requestParams.put("version", CommonUtils.getVersionName(mContext));
        request.addJsonParam("CheckVersion",requestParams);
        requestHttp(request);
        if(mProgressBarUtils != null){
            mProgressBarUtils.hide();
        }
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Failed requests are ignored. Responses are told apart by description, compared without
        // regard to case.
        if(request.isSuccess()){
            if(request.description.equalsIgnoreCase("fruit.GetFruitList")){
                ArrayList<FruitEntity> list = (ArrayList<FruitEntity>)request.getExtra("action_advs");
                if(list != null && list.size() > 0){
                    ArrayList<BannerItem> itemList = new ArrayList<BannerItem>();
                    int index = 0;
                    for(FruitEntity entity : list){
                        BannerItem item = new BannerItem();
                        item.advIndex = index++;
                        item.title = entity.name;
                        item.refId = entity.strId;
                        // Unlike loadLocalData, this path does not check imageList for null before
                        // reading its size.
                        if(entity.imageList.size() > 0){
                            item.imageUrl = entity.imageList.get(0).getDescUrl(1);
                        }
                        itemList.add(item);
                    }
                    advBanner.showBanners(itemList, false);
                }else{
                    // An empty or missing "action_advs" extra clears the banner instead of leaving
                    // stale items in place.
                    advBanner.reset();
                }
            }else if(request.description.equalsIgnoreCase("CheckVersion")){
                VersionEntity mVersinoEntity = (VersionEntity)request.getExtra("CheckVersion");
                // The dialog is built only when the response carries a non-blank download URL.
                // Otherwise, when a loading entity exists, its loadingSucc is set to the
                // up-to-date text.
                if(mVersinoEntity != null && CommonUtils.isNotBlank(mVersinoEntity.app_down_url)){
                    mProgressBarUtils.hide();
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
                    alertDialogHelper.setContentLayout(R.layout.layout_for_exit);
                    alertDialogHelper.setTitle(getString(R.string.string_toast_version_newer)+mVersinoEntity.version);
                    alertDialogHelper.setContentText(mVersinoEntity.content);
                    alertDialogHelper.setButtonText(0,R.string.string_toast_version_cancel);
                    alertDialogHelper.setButtonText(1,R.string.string_toast_version_update);
                    // Button 1 (update) gets VersionUpdateClickListener with the dialog and
                    // version entity. Button 0 only gets its label.
                    alertDialogHelper.setButtonListener(1,new VersionUpdateClickListener(this, alertDialogHelper, mVersinoEntity));
                }else{
                    if(request.loadingEntity != null){
                        request.loadingEntity.loadingSucc =  getString(R.string.string_toast_version_newsest);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back always goes to onExit instead of the default back handling.
        onExit();
    }

    private void updateRightButtonTitle(){
        UserEntity user = UserInfoManager.getUserInfo();
        // The right button shows the publish label only for a stored user with a non-blank id and
        // role 2. Passing null clears it for everyone else.
        if(user != null && CommonUtils.isNotBlank(user.strId) && user.role == 2){
            setButtonTitle(1, R.string.string_text_home_public);
        }else{
            setButtonTitle(1,null);
        }
    }

    @Override
    protected void onReceiveMsg(String action, HashMap extras) {
        if(action != null){
            if(action.equalsIgnoreCase("onlogin")){
                updateRightButtonTitle();
                isRefresh = true;
                request();
            }else if(action.equalsIgnoreCase("unlogin")){
                updateRightButtonTitle();
                isRefresh = true;
                request();
            }else if(action.equalsIgnoreCase("fruit.AddFruit")){
                isRefresh = true;
                request();
            }else if(action.equalsIgnoreCase("fruit.EditFruit")){
                isRefresh = true;
                request();
            }else if(action.equalsIgnoreCase("fruit.DelFruit")){
                advBanner.reset();
                isRefresh = true;
                request();
            }else if(action.equalsIgnoreCase("jpush_id")){
                Logger.debug(TAG,"onReceiveMsg   jpush_id");
                updatePushRegistration();
            }
        }
    }
}
