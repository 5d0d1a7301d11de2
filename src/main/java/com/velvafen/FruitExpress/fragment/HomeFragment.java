/*
 * Builds and drives the home screen: a list fed by paged fruit.GetFruitList requests, topped by
 * header sections for an ad banner, a row of action shortcuts, a hotest row and a stack of
 * category blocks. ensureUi wires the title bar and marquee, calls initHeaderViews to create those
 * header containers, and schedules a reload. request sends the list call through the base class's
 * requestHttp, and requestFinish routes each reply by its description string. Header content comes
 * either from the reply extras or from locally stored JSON through loadLocalData, and both go
 * through renderHomeData, which picks one block builder per category by style and item count.
 * Actions received in onReceiveMsg mark the page for refresh and request it again.
 */
package com.velvafen.FruitExpress.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageAddFruit;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.home.PageRedpackageSquare;
import com.velvafen.FruitExpress.adapter.HomeExGridAdapter;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.adv.AdvBanner;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Home tab fragment; the view fields below are created once in ensureUi and initHeaderViews and
 * reused each time renderHomeData refills them.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Created in initHeaderViews, so it is null before that; onResume and onPause both check for
     * null before starting or stopping auto scroll.
     */
    private AdvBanner advBanner;

    /**
     * Inflated in initHeaderViews and refilled by renderHomeData, which removes its children and
     * appends one block per category that has fruit.
     */
    LinearLayout categoryContainer;


    /**
     * Found in ensureUi; it keeps its layout visibility until a fruit.GetFruitList reply carries
     * non-blank notice content, which makes it visible.
     */
    View marqueeLayout = null;

    /**
     * Read only in requestFinish and true from the start; while it is true, each list reply's
     * notice is shown in the marquee.
     */
    boolean showNotice = true;

    /**
     * Header row of four shortcut items, inflated in initHeaderViews with one click listener each.
     */
    View actionLayout = null;

    /**
     * Row that renderHomeData fills with one equally weighted cell per hotest entry.
     */
    LinearLayout hotestContainer = null;

    @Override
    protected String getPageName() {
        // Uses the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Banner scrolling runs only while the fragment is resumed; onPause stops it again.
        if (advBanner != null) advBanner.startAutoScroll();

        // Any progress indicator still showing is dismissed when the page resumes.
        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (advBanner != null) advBanner.stopAutoScroll();
    }

    /**
     * Appends four header sections to headerView in this order: banner, action shortcuts, hotest
     * row, category container; the order of the addView calls is the order on screen. It also
     * fills advBanner, hotestContainer and categoryContainer, which renderHomeData writes into, so
     * it must run before any data is rendered.
     */
    public void initHeaderViews() {
        advBanner = new AdvBanner();
        // The banner is given the child fragment manager, the manager for fragments nested inside
        // this fragment.
        View bannerView = advBanner.createView(this.mContext, getChildFragmentManager());
        headerView.addView(bannerView);

        actionLayout = LayoutInflater.from(this.mContext).inflate(R.layout.header_action_layout, null);
        // tmpView is reused for each shortcut; every listener is handed this fragment so a click
        // can call back into it.
        View tmpView = actionLayout.findViewById(R.id.item_transport_layout);
        tmpView.setOnClickListener(new OpenExpressTrackListener(this));

        tmpView = actionLayout.findViewById(R.id.item_tryeat_layout);
        tmpView.setOnClickListener(new TryeatLoginClickListener(this));

        tmpView = actionLayout.findViewById(R.id.item_check_layout);
        tmpView.setOnClickListener(new HomeButtonOneClickListener(this));

        tmpView = actionLayout.findViewById(R.id.item_pack_layout);
        tmpView.setOnClickListener(new HomeButtonTwoClickListener(this));
        headerView.addView(actionLayout);


        View hotestHeaderLayout = LayoutInflater.from(mContext).inflate(R.layout.header_hotest_layout, null);
        View headerLayout = hotestHeaderLayout.findViewById(R.id.category_header_layout);
        // The hotest header gets its own listener, and its item row is kept in hotestContainer for
        // renderHomeData.
        headerLayout.setOnClickListener(new CategoryPageClickListener(this));
        hotestContainer = (LinearLayout) hotestHeaderLayout.findViewById(R.id.hotest_content_layout);
        headerView.addView(hotestHeaderLayout);


        // The root of the category layout is itself the LinearLayout container, so each category
        // block is appended directly to it.
        categoryContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.header_category_layout, null);
        headerView.addView(categoryContainer);
    }

    final void openRedpackageSquare() {
        // Returns silently when isNetworkOk(true) fails; otherwise PageRedpackageSquare is
        // started.
        if (!isNetworkOk(true)) {
            return;
        }

        FileUtils.startActivity(mContext, PageRedpackageSquare.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        // The adapter shares this fragment's mVolleyHelper, and its item clicks go to
        // FruitItemClickListener, which is handed this fragment.
        HomeExGridAdapter adapter = new HomeExGridAdapter(this.mContext, this.mVolleyHelper);
        adapter.setClickListener(new FruitItemClickListener(this));
        return adapter;
    }

    @Override
    protected void ensureUi() {
        // Setup order: the marquee and title bar are wired first, initListView prepares the list,
        // the header sections are added, then isRefresh is set so the next onSelected pulls a
        // refresh, the once-a-day version check runs, and a HomeReloadRunnable is posted.
        marqueeLayout = mView.findViewById(R.id.header_marquee_layout);

        View txtView = marqueeLayout.findViewById(R.id.item_close);
        txtView.setOnClickListener(new SearchCloseClickListener(this));

        setTitle(R.string.string_title_home);
        // The title string is set but the title view is hidden, and the middle button is shown
        // instead with SearchOpenClickListener.
        mTitle.setVisibility(View.GONE);

        Button nextBtn = (Button) mView.findViewById(R.id.btn_middle);
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setOnClickListener(new SearchOpenClickListener(this));
        this.initListView(mView);

        this.updateButtonTitle();

        this.initHeaderViews();

        this.isRefresh = true;
        this.checkVersionDaily();

        // 10 * 1000l is 10,000 ms; postDelayed runs the runnable once on mHandler after that
        // delay.
        this.mHandler.postDelayed(new HomeReloadRunnable(this), 10 * 1000l);
    }

    @Override
    public void onRight() {
        // The network is checked before login, so login is only checked when the network passes;
        // either failing returns without opening PageAddFruit.
        if (!isNetworkOk(true)) return;
        if (!isLogin(true)) return;

        FileUtils.startActivity(mContext, PageAddFruit.class);
    }

    @Override
    protected void onSelected() {
        // Pulls a refresh when nothing is loaded yet (no adapter or zero rows) or when isRefresh
        // is set; otherwise the current list is kept as it is.
        if (mMyAdapter == null || mMyAdapter.getCount() == 0 || isRefresh) {
            if (mPullListView != null) {
                mPullListView.doPullRefreshing();
            }
        }
    }

    @Override
    protected void request() {
        // A refresh restarts paging at page 1; otherwise the current pageIndex is requested.
        if (isRefresh) {
            pageIndex = 1;
        }

        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.isList = true;
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.loadingEntity = loadingEntity;
        // name and description both carry the method string; requestFinish matches on description
        // to route the reply.
        networkRequest.name = "fruit.GetFruitList";
        networkRequest.description = "fruit.GetFruitList";
        // Only page 1 is sent with setCacheLocal(true); later pages are requested with it false.
        networkRequest.setCacheLocal(pageIndex == 1);

        HashMap<String, Object> arg = new HashMap<String, Object>();
        // addPagerInfo adds the paging arguments to the map before it is attached under the method
        // name.
        addPagerInfo(arg);
        networkRequest.addJsonParam("fruit.GetFruitList", arg);

        this.requestHttp(networkRequest);

        // For page 1 the refresh flag is set again and HomeRefreshRunnable is posted with a 1 ms
        // delay, so it runs on a later pass of mHandler's queue rather than inside this call.
        if (pageIndex == 1) {
            isRefresh = true;
            this.mHandler.postDelayed(new HomeRefreshRunnable(this), 1);
        }
    }

    /**
     * Renders the header and list rows from JSON stored locally under the same keys the network
     * reply uses: action_advs, hotestList, categoryList and fruit.GetFruitList.
     */
    final void loadLocalData() {
        ArrayList advsList = DataParser.loadLocalJson("action_advs");
        ArrayList hotestList = DataParser.loadLocalJson("hotestList");
        ArrayList categoryList = DataParser.loadLocalJson("categoryList");
        // Null or empty lists are skipped inside renderHomeData, so a missing cache entry leaves
        // that header section as it was.
        this.renderHomeData(advsList, categoryList, hotestList);

        if (mMyAdapter != null) {
            // Rows are cleared before the cached ones are added, so they replace the list rather
            // than append; with no cached rows the list is left empty.
            mMyAdapter.clearItems(false);
        }

        List<DataParser> fruitList = DataParser.loadLocalJson("fruit.GetFruitList");
        if (fruitList != null && fruitList.size() > 0) {
            if (mProgressBarUtils != null) {
                mProgressBarUtils.dismiss();
            }
            if (mMyAdapter != null) {
                mMyAdapter.addItems(fruitList);
            }
        }
    }

    final void uploadPushId() {
        final String pushUid = UserInfoManager.getPushRegistrationId();
        // Nothing is sent unless the stored push registration id is non-blank and isLogin(false)
        // passes.
        if (!CommonUtils.isNotBlank(pushUid) || !isLogin(false)) {
            return;
        }

        NetworkRequest networkRequest = new NetworkRequest();
        // No loading entity is set, and requestFinish has no branch for user.UpdatePush, so its
        // reply is not handled in this class.
        networkRequest.loadingEntity = null;

        HashMap<String, Object> arg = new HashMap<String, Object>();
        arg.put("push_uid", pushUid);
        networkRequest.description = "user.UpdatePush";
        networkRequest.addJsonParam("user.UpdatePush", arg);
        this.requestHttp(networkRequest);

        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }


    //检测新版本
    private void checkVersionDaily() {
        // Runs checkVersion at most once per 24 hours, using the last check time stored as a
        // millisecond string. A missing value becomes 1, so the first run always checks. Example:
        // a stored 1,000,000,000 allows the next check once the clock passes 1,000,000,000 +
        // 86,400,000 = 1,086,400,000.
        String last = UserInfoManager.getSettingTime();
        long time = Long.parseLong(last == null ? "1" : last);

        long delta = 1 * 24 * 60 * 60 * 1000l;
        if (time + delta < System.currentTimeMillis()) {
            // The new time is saved before the request is sent, so a failed check still waits a
            // full day before it is tried again.
            UserInfoManager.setSettingTime("" + System.currentTimeMillis());
            checkVersion();
        }
    }

    private void checkVersion() {
        LoadingEntity loadingEntity = new LoadingEntity();
        // The loading text is the checking-version string; requestFinish later chooses between the
        // update dialog and the already-newest message.
        loadingEntity.loadingText = getString(R.string.string_toast_checkversion);
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.loadingEntity = loadingEntity;
        networkRequest.description = "CheckVersion";

        HashMap<String, Object> arg = new HashMap<String, Object>();
        arg.put("type", "1");
        // The server gets type "1" and the app's version name read from mContext.
        arg.put("version", CommonUtils.getVersionName(mContext));

        networkRequest.addJsonParam("CheckVersion", arg);
        this.requestHttp(networkRequest);

        if (mProgressBarUtils != null) {
            mProgressBarUtils.dismiss();
        }
    }

    //签到
    protected void checkIn() {
        // isLogin(true) runs first; isNetworkOk(true) only runs once the user is logged in.
        if (!isLogin(true) || !isNetworkOk(true)) {
            return;
        }

        // The three resources are the checking-in, success and failure strings for this request,
        // in that order.
        LoadingEntity loadingEntity = new LoadingEntity(R.string.string_checkining, R.string.string_checkin_suc,
                R.string.string_checkin_fail);

        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.loadingEntity = loadingEntity;
        networkRequest.description = "checkin.CheckIn";

        HashMap<String, Object> arg = new HashMap<String, Object>();
        // The coordinates are the values stored in UserInfoManager at the time of the call.
        arg.put("latitude", UserInfoManager.getBdyLatitude());
        arg.put("longitude", UserInfoManager.getBdyLongitude());

        networkRequest.addJsonParam("checkin.CheckIn", arg);

        this.requestHttp(networkRequest);
    }

    @Override
    protected void requestFinish(NetworkRequest networkRequest) {
        // Nothing runs once the activity is gone or finishing, since every branch below touches
        // views or string resources.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Replies are routed by description, compared case-insensitively; failed replies and
        // replies without a description are ignored here.
        if (networkRequest.isSuccess() && networkRequest.description != null) {
            if (networkRequest.description.equalsIgnoreCase("checkin.CheckIn")) {
                //完成积分
                showToast(R.string.string_add_score5);
            } else if (networkRequest.description.equalsIgnoreCase("fruit.GetFruitList")) {
                if (showNotice) {
                    // A missing notice object or blank content leaves the marquee as it was.
                    JSONObject json = networkRequest.getDataObject("notice");
                    if (json != null) {
                        String content = json.optString("content");
                        if (CommonUtils.isNotBlank(content)) {
                            marqueeLayout.setVisibility(View.VISIBLE);
                            TextView txtView = (TextView) marqueeLayout.findViewById(R.id.item_text);
                            txtView.setText(content);
                            // setSelected(true) is needed for a marquee TextView to scroll.
                            txtView.setSelected(true);
                        }
                    }
                }

                // These extras are the same three lists loadLocalData reads from storage, so both
                // paths render the header the same way.
                ArrayList advsList = (ArrayList)networkRequest.getExtra("action_advs");
                ArrayList hotestList = (ArrayList)networkRequest.getExtra("hotestList");
                ArrayList categoryList = (ArrayList)networkRequest.getExtra("categoryList");
                this.renderHomeData(advsList, categoryList, hotestList);
            } else if (networkRequest.description.equalsIgnoreCase("CheckVersion")) {
                VersionEntity vEntity = (VersionEntity) networkRequest.getExtra("CheckVersion");
                // An update is offered only when a non-empty download URL came back; the progress
                // indicator is dismissed before the dialog is built.
                if (vEntity != null && vEntity.app_down_url != null && vEntity.app_down_url.length() > 0) {
                    if (mProgressBarUtils != null) {
                        mProgressBarUtils.dismiss();
                    }
                    AlertDialogHelper ahp = new AlertDialogHelper(mContext);
                    ahp.setContentLayout(R.layout.layout_for_exit);
                    // The title is the newer-version string followed directly by the version, with
                    // no separator added.
                    ahp.setTitle(getString(R.string.string_toast_version_newer) + vEntity.version);
                    ahp.setContentText(vEntity.content);
                    ahp.setButtonText(0, R.string.string_toast_version_cancel);
                    ahp.setButtonText(1, R.string.string_toast_version_update);
                    // Only button 1 gets a listener, and it is handed both the dialog and the
                    // version entity.
                    ahp.setButtonListener(1, new HomeVersionDownloadListener(this, ahp, vEntity));
                } else if (networkRequest.loadingEntity != null) {
                    // Without a download URL, the loading entity's success text is switched to the
                    // newest-version string.
                    networkRequest.loadingEntity.loadingSucc = getString(R.string.string_toast_version_newsest);
                }
            }
        }
    }

    /**
     * Fills the three header sections from parsed lists; each list is skipped when null or empty,
     * leaving that section as it was. Advert and hotest items are cast to FruitEntity and category
     * items to FruitCateEntity.
     */
    private void renderHomeData(ArrayList advsList, ArrayList categoryList, ArrayList hotestList) {
        if (advsList != null && advsList.size() > 0) {
            ArrayList<BannerItem> adItems = new ArrayList<>();
            // advIndex numbers the banner items 0, 1, 2 and so on, in list order.
            int index = 0;
            for(Iterator it = advsList.iterator();it.hasNext();){
                FruitEntity fruitEntity = (FruitEntity)it.next();

                BannerItem bannerItem = new BannerItem();
                bannerItem.advIndex = index ++;
                bannerItem.cate_id = fruitEntity.cate_id;
                // The jump target is content only when it is non-blank and contains "://";
                // otherwise summary is used. Example: content "promo" has no "://" and falls back
                // to summary.
                bannerItem.jumpUrl = CommonUtils.isNotBlank(fruitEntity.content)
                        && fruitEntity.content.contains("://") ? fruitEntity.content : fruitEntity.summary;
                bannerItem.title = fruitEntity.name;
                bannerItem.refId = fruitEntity.strId;

                // Without an image the banner item keeps its default imageUrl.
                if (fruitEntity.imageList.size() > 0) {
                    String image = fruitEntity.imageList.get(0).getDescUrl(1);
                    bannerItem.imageUrl = image;
                }

                adItems.add(bannerItem);
            }

            advBanner.showBanners(adItems, false);
        }

        if(hotestList != null && hotestList.size() > 0) {
            //热卖
            hotestContainer.removeAllViews();
            // The row is cleared before it is refilled, so repeated renders replace the cells.
            // Three or fewer items use the bigger item layout and four or more use the regular
            // one: 3 items give three bigger cells, 5 give five regular cells.
            int layout = R.layout.item_hotest_layout;
            if(hotestList.size() <= 3) layout = R.layout.item_bigger_layout;

            for(Iterator it = hotestList.iterator();it.hasNext();){
                FruitEntity entity = (FruitEntity)it.next();

                View hotestItem = LayoutInflater.from(this.mContext).inflate(layout, null);
                TextView itemName = (TextView)hotestItem.findViewById(R.id.item_name);
                itemName.setText(entity.name);

                TextView itemPrice = (TextView)hotestItem.findViewById(R.id.item_oldprice);
                itemPrice.setText("￥" + entity.old_price);
                // setFlags replaces every paint flag, so anti-aliasing is set together with the
                // strike-through.
                itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                        Paint.ANTI_ALIAS_FLAG);
                itemPrice = (TextView)hotestItem.findViewById(R.id.item_price);
                itemPrice.setText(entity.price);

                TextView itemGift = (TextView)hotestItem.findViewById(R.id.item_gift);
                // The gift label is shown only for a non-blank gift, and it is skipped when the
                // inflated layout has no such view.
                if(itemGift != null) {
                    itemGift.setVisibility(CommonUtils.isNotBlank(entity.gift) ? View.VISIBLE : View.GONE);
                }

                ImageView itemIcon = (ImageView)hotestItem.findViewById(R.id.item_icon);
                // Items without images get the default drawable instead of a network load.
                if (entity.imageList.size() > 0) {
                    String thumbUrl = entity.imageList.get(0).getDescUrl(3);
                    this.mVolleyHelper.loadImage(thumbUrl, itemIcon, 0);
                } else {
                    itemIcon.setImageResource(R.drawable.ic_default_images);
                }

                // With weight 1 on every item, the row's space is split equally, e.g. four items get
                // a quarter each.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                hotestItem.setLayoutParams(layoutParams);
                // The listener captures this item's entity, so each cell opens its own fruit.
                hotestItem.setOnClickListener(new FruitDetailClickListener(this, entity));
                hotestContainer.addView(hotestItem);
            }
        }

        if(categoryList != null && categoryList.size() > 0) {
            // The container is cleared only when the new list is non-empty, so an empty category
            // list keeps the previous blocks.
            categoryContainer.removeAllViews();
            for(Iterator it = categoryList.iterator();it.hasNext();){
                FruitCateEntity cateEntity = (FruitCateEntity)it.next();
                // Null categories and categories without fruit are skipped, so every builder below
                // gets at least one item.
                if(cateEntity == null || cateEntity.fruitList == null || cateEntity.fruitList.size() <= 0) {
                    continue;
                }

                // Style rules: 1 takes any count; 2 needs at least 3 items; 3 with exactly 4 items
                // uses its own layout and otherwise uses the style 2 layout if it has at least 3; 5
                // needs at least 4; 6 is a hotest row with big items. Anything else, including style
                // 2, 3 or 5 with too few items, falls through to a normal hotest row.
                if(cateEntity.style == 1) {
                    this.addStyle1Category(cateEntity);
                } else if(cateEntity.style == 2 && cateEntity.fruitList.size() > 2) {
                    this.addStyle2Category(cateEntity);
                } else if(cateEntity.style == 3) {
                    if(cateEntity.fruitList.size() == 4) {
                        this.addStyle3Category(cateEntity);
                    } else if(cateEntity.fruitList.size() > 2) {
                        this.addStyle2Category(cateEntity);
                    } else {
                        this.addHotestCategory(cateEntity, false);
                    }
                } else if(cateEntity.style == 5 && cateEntity.fruitList.size() >= 4) {
                    this.addStyle5Category(cateEntity);
                } else if(cateEntity.style == 6){
                    this.addHotestCategory(cateEntity, true);
                } else {
                    this.addHotestCategory(cateEntity, false);
                }
            }
        }
    }

    /**
     * Binds a compact cell: one text with name and price joined by " ¥", an image in variant 1
     * when isBig or variant 3 otherwise, an optional gift label, and a FruitToggleClickListener
     * carrying isCombo and the entity.
     */
    private void bindFruitItem(View childView, FruitEntity entity, boolean isCombo, boolean isBig) {
        TextView childText = (TextView)childView.findViewById(R.id.item_name);
        childText.setText(entity.name + " ¥" + entity.price);

        ImageView iconView = (ImageView)childView.findViewById(R.id.item_icon);
        if (entity.imageList.size() > 0) {
            String thumbUrl = entity.imageList.get(0).getDescUrl(isBig ? 1 : 3);
            this.mVolleyHelper.loadImage(thumbUrl, iconView, 0);
        } else {
            iconView.setImageResource(R.drawable.ic_default_images);
        }

        TextView itemGift = (TextView)childView.findViewById(R.id.item_gift);
        if(itemGift != null) {
            itemGift.setVisibility(CommonUtils.isNotBlank(entity.gift) ? View.VISIBLE : View.GONE);
        }
        childView.setOnClickListener(new FruitToggleClickListener(this, isCombo, entity));
    }

    /**
     * Like bindFruitItem, but name, struck-through old price and current price go to separate
     * views, and clicks go to FruitToggleAltClickListener.
     */
    private void bindPriceItem(View childView, FruitEntity entity, boolean isCombo, boolean isBig) {
        TextView childText = (TextView)childView.findViewById(R.id.item_name);
        childText.setText(entity.name);

        TextView itemPrice = (TextView)childView.findViewById(R.id.item_oldprice);
        itemPrice.setText("￥" + entity.old_price);
        itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);
        itemPrice = (TextView)childView.findViewById(R.id.item_price);
        itemPrice.setText(entity.price);

        ImageView iconView = (ImageView)childView.findViewById(R.id.item_icon);
        if (entity.imageList.size() > 0) {
            String thumbUrl = entity.imageList.get(0).getDescUrl(isBig ? 1 : 3);
            this.mVolleyHelper.loadImage(thumbUrl, iconView, 0);
        } else {
            iconView.setImageResource(R.drawable.ic_default_images);
        }

        TextView itemGift = (TextView)childView.findViewById(R.id.item_gift);
        if(itemGift != null) {
            itemGift.setVisibility(CommonUtils.isNotBlank(entity.gift) ? View.VISIBLE : View.GONE);
        }

        childView.setOnClickListener(new FruitToggleAltClickListener(this, isCombo, entity));
    }

    /**
     * Style 5 block: it reads items 0 to 3, so it needs at least four items, which the caller
     * checks; any items past the fourth are not shown. Every cell is bound big, and isCombo is
     * true when the category type is 1.
     */
    private void addStyle5Category(FruitCateEntity entity) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.category_style5_layout, null);
        TextView headname = (TextView) childView.findViewById(R.id.item_category_name);
        headname.setText(entity.name);

        // The content line appears only when is_show is 1 and content is non-blank; otherwise it
        // keeps the layout's visibility. The other builders use the same rule.
        if(entity.is_show == 1 && CommonUtils.isNotBlank(entity.content)) {
            TextView headContent = (TextView) childView.findViewById(R.id.item_category_content);
            if(headContent != null) {
                headContent.setText(entity.content);
                headContent.setVisibility(View.VISIBLE);
            }
        }

        View headerLayout = childView.findViewById(R.id.category_header_layout);
        headerLayout.setOnClickListener(new CategoryListClickListener(this, entity));

        int[] layouts = new int[]{R.id.item_layout1, R.id.item_layout2, R.id.item_layout3, R.id.item_layout4};
        for(int i = 0; i < layouts.length; i ++) {
            this.bindPriceItem(childView.findViewById(layouts[i]), (FruitEntity)entity.fruitList.get(i),
                    entity.type == 1, true);
        }
        categoryContainer.addView(childView);
    }

    /**
     * Style 2 block with three cells taken from items 0 to 2, so it needs more than two items,
     * which both callers check. The first cell uses image variant 3 and the other two variant 1.
     */
    private void addStyle2Category(FruitCateEntity entity) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.category_style2_layout, null);
        TextView headname = (TextView) childView.findViewById(R.id.item_category_name);
        headname.setText(entity.name);

        if(entity.is_show == 1 && CommonUtils.isNotBlank(entity.content)) {
            TextView headContent = (TextView) childView.findViewById(R.id.item_category_content);
            if(headContent != null) {
                headContent.setText(entity.content);
                headContent.setVisibility(View.VISIBLE);
            }
        }

        View headerLayout = childView.findViewById(R.id.category_header_layout);
        headerLayout.setOnClickListener(new CategoryListClickListenerB(this, entity));

        int[] layouts = new int[] {R.id.item_layout1, R.id.item_layout2, R.id.item_layout3};
        for(int i = 0; i < layouts.length; i ++) {
            this.bindFruitItem(childView.findViewById(layouts[i]), (FruitEntity)entity.fruitList.get(i), entity.type == 1,
                    i > 0 ? true : false);
        }
        categoryContainer.addView(childView);
    }

    /**
     * Style 3 block with four cells; it is called only when fruitList has exactly four items, and
     * only the second cell (index 1) is bound big.
     */
    private void addStyle3Category(FruitCateEntity entity) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.category_style3_layout, null);
        TextView headname = (TextView) childView.findViewById(R.id.item_category_name);
        headname.setText(entity.name);
        if(entity.is_show == 1 && CommonUtils.isNotBlank(entity.content)) {
            TextView headContent = (TextView) childView.findViewById(R.id.item_category_content);
            if(headContent != null) {
                headContent.setText(entity.content);
                headContent.setVisibility(View.VISIBLE);
            }
        }

        View headerLayout = childView.findViewById(R.id.category_header_layout);
        headerLayout.setOnClickListener(new CategoryListClickListenerC(this, entity));

        int[] layouts = new int[] {R.id.item_layout1, R.id.item_layout2, R.id.item_layout3, R.id.item_layout4};
        for(int i = 0; i < layouts.length; i ++) {
            this.bindFruitItem(childView.findViewById(layouts[i]), (FruitEntity)entity.fruitList.get(i), entity.type == 1, i == 1);
        }
        categoryContainer.addView(childView);
    }

    /**
     * Style 1 block: a vertical list of up to three rows from the front of fruitList, each with
     * name, struck-through old price, price, image variant 1 and a FruitCategoryToggleListener
     * carrying the category and the fruit.
     */
    private void addStyle1Category(FruitCateEntity entity) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.category_style1_layout, null);
        TextView headname = (TextView) childView.findViewById(R.id.item_category_name);
        headname.setText(entity.name);
        if(entity.is_show == 1 && CommonUtils.isNotBlank(entity.content)) {
            TextView headContent = (TextView) childView.findViewById(R.id.item_category_content);
            if(headContent != null) {
                headContent.setText(entity.content);
                headContent.setVisibility(View.VISIBLE);
            }
        }

        View headerLayout = childView.findViewById(R.id.category_header_layout);
        headerLayout.setOnClickListener(new CategoryListClickListenerD(this, entity));

        LinearLayout contentlayout = (LinearLayout) childView.findViewById(R.id.category_content_layout);

        // index counts the rows added; on the third row its divider is hidden and the loop stops.
        // Example: five items give three rows with the last divider hidden, while two items give
        // two rows with both dividers shown.
        int index = 0;
        for(Iterator it = entity.fruitList.iterator();it.hasNext();) {
            FruitEntity fruitEntity = (FruitEntity)it.next();
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_category_style_layout, null);
            TextView itemName = (TextView)itemView.findViewById(R.id.item_name);
            itemName.setText(fruitEntity.name);

            TextView itemPrice = (TextView)itemView.findViewById(R.id.item_oldprice);
            itemPrice.setText("￥" + fruitEntity.old_price);
            itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);
            itemPrice = (TextView)itemView.findViewById(R.id.item_price);
            itemPrice.setText(fruitEntity.price);


            ImageView iconView = (ImageView)itemView.findViewById(R.id.item_icon);
            if (fruitEntity.imageList.size() > 0) {
                String thumbUrl = fruitEntity.imageList.get(0).getDescUrl(1);
                this.mVolleyHelper.loadImage(thumbUrl, iconView, 0);
            } else {
                iconView.setImageResource(R.drawable.ic_default_images);
            }

            TextView itemGift = (TextView)itemView.findViewById(R.id.item_gift);
            if(itemGift != null) {
                itemGift.setVisibility(CommonUtils.isNotBlank(fruitEntity.gift) ? View.VISIBLE : View.GONE);
            }

            itemView.setOnClickListener(new FruitCategoryToggleListener(this, entity, fruitEntity));
            contentlayout.addView(itemView);

            index ++;
            if(index == 3) {
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
                break;
            }
        }

        categoryContainer.addView(childView);
    }

    /**
     * Category block that reuses header_hotest_layout. With more than three items and isBigger
     * false it uses the regular cell layout for every item; otherwise it uses the bigger layout
     * capped at three. Example: 5 items and isBigger false show 5 regular cells; 5 items and
     * isBigger true show 3 bigger cells; 2 items show 2 bigger cells, since the loop also stops at
     * the list size.
     */
    private void addHotestCategory(FruitCateEntity entity, boolean isBigger) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.header_hotest_layout, null);
        TextView headname = (TextView) childView.findViewById(R.id.item_category_name);
        headname.setText(entity.name);
        if(entity.is_show == 1 && CommonUtils.isNotBlank(entity.content)) {
            TextView headContent = (TextView) childView.findViewById(R.id.item_category_content);
            if(headContent != null) {
                headContent.setText(entity.content);
                headContent.setVisibility(View.VISIBLE);
            }
        }

        View headerLayout = childView.findViewById(R.id.category_header_layout);
        headerLayout.setOnClickListener(new CategoryListClickListenerE(this, entity));

        LinearLayout categoryContent = (LinearLayout)childView.findViewById(R.id.hotest_content_layout);
        int layout = R.layout.item_bigger_layout;
        int maxcount = entity.fruitList.size();
        if(entity.fruitList.size() > 3 && !isBigger) {
            layout = R.layout.item_hotest_layout;
        } else {
            maxcount = 3;
        }

        for(int i = 0; i < maxcount && i < entity.fruitList.size(); i ++) {
            FruitEntity fruitEntity = (FruitEntity)entity.fruitList.get(i);
            View hotestItem = LayoutInflater.from(mContext).inflate(layout, null);
            TextView itemName = (TextView)hotestItem.findViewById(R.id.item_name);
            itemName.setText(fruitEntity.name);

            TextView itemPrice = (TextView)hotestItem.findViewById(R.id.item_oldprice);
            itemPrice.setText("￥" + fruitEntity.old_price);
            itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);
            itemPrice = (TextView)hotestItem.findViewById(R.id.item_price);
            itemPrice.setText(fruitEntity.price);

            ImageView itemIcon = (ImageView)hotestItem.findViewById(R.id.item_icon);
            if (fruitEntity.imageList.size() > 0) {
                ImageEntity imageEntity = fruitEntity.imageList.get(0);
                String thumbUrl = imageEntity.getDescUrl(3);

                // A category with a single item requests image variant 1 instead of 3 for its one
                // cell.
                if(entity.fruitList.size() == 1) {
                    thumbUrl = imageEntity.getDescUrl(1);
                }
                this.mVolleyHelper.loadImage(thumbUrl, itemIcon, 0);
            } else {
                itemIcon.setImageResource(R.drawable.ic_default_images);
            }

            TextView itemGift = (TextView)hotestItem.findViewById(R.id.item_gift);
            if(itemGift != null) {
                itemGift.setVisibility(CommonUtils.isNotBlank(fruitEntity.gift) ? View.VISIBLE : View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            hotestItem.setLayoutParams(layoutParams);
            // Clicks carry both the category and the tapped fruit.
            hotestItem.setOnClickListener(new FruitTypeToggleListener(this, entity, fruitEntity));
            categoryContent.addView(hotestItem);
        }

        categoryContainer.addView(childView);
    }

    /**
     * Opens a fruit after the network check. External entries open PageWebView with content as the
     * URL (summary when content is blank) and the name as title; others open PageFruitDetail with
     * strId as productId. Unlike the banner, this path does not test content for "://".
     */
    void openFruit(boolean isExtern, FruitEntity fruitEntity) {
        if(!isNetworkOk(true)) return;

        if(isExtern) {
            Bundle bundle = new Bundle();
            bundle.putString("url", CommonUtils.isNotBlank(fruitEntity.content)
                    ? fruitEntity.content : fruitEntity.summary);
            bundle.putString("title", fruitEntity.name);
            FileUtils.startActivityWithBundle(getActivity(), PageWebView.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("productId", fruitEntity.strId);
            FileUtils.startActivityWithBundle(this.mContext, PageFruitDetail.class, bundle);
        }
    }

    private void updateButtonTitle() {
        final UserEntity user = UserInfoManager.getUserInfo();
        // Button 1 gets the public-text title only for a user with a non-blank strId and role 2;
        // in every other case, including no stored user, it is passed null.
        if (user != null && CommonUtils.isNotBlank(user.strId) && user.role == 2) {
            setButtonTitle(1, R.string.string_text_home_public);
        } else {
            setButtonTitle(1, null);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onReceiveMsg(String action, HashMap msg) {
        // Actions are compared case-insensitively, and a null action is ignored.
        if (action == null) {
            return;
        }

        if (action.equalsIgnoreCase("onlogin")) {
            // A login state change updates the button title, which depends on the stored user's
            // role, and sets isRefresh so request restarts at page 1.
            this.updateButtonTitle();
            this.isRefresh = true;
            this.request();
        } else if (action.equalsIgnoreCase("unlogin")) {
            this.updateButtonTitle();
            this.isRefresh = true;
            this.request();
        } else if (action.equalsIgnoreCase("fruit.AddFruit")) {
            // Adding, editing and deleting a fruit each set isRefresh before request, so the list
            // reloads from page 1.
            this.isRefresh = true;
            this.request();
        } else if(action.equalsIgnoreCase("fruit.EditFruit")) {
            this.isRefresh = true;
            this.request();
        } else if(action.equalsIgnoreCase("fruit.DelFruit")) {
            // A deletion also resets the banner before the reload.
            this.advBanner.reset();
            this.isRefresh = true;
            this.request();
        } else if (action.equalsIgnoreCase("jpush_id")) {
            Logger.debug(TAG, "onReceiveMsg   jpush_id");
            // uploadPushId still returns early when the user is not logged in or the stored id is
            // blank.
            this.uploadPushId();
        }
    }
}
