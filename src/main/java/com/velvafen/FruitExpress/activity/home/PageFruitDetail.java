/*
 * Shows one product's detail page. The product id arrives as the "productId" intent extra;
 * onCreate builds the banner and detail header, then request() sends fruit.GetFruitDetail. Every
 * server reply comes back through requestFinish, which dispatches on the request description. The
 * detail reply stores the product in fruit, fills the header, banner and list, then always fires
 * the visit-count request. Follow, visit and seller-contact replies update their own counter or
 * open the chat list. Share, cart, contact and the more-menu check fruit and do nothing until the
 * detail reply has set it; edit, add and image-delete broadcasts reload the detail.
 */
package com.velvafen.FruitExpress.activity.home;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.adapter.SettingAdapter2;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.FruitExpress.entity.FollowEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.adv.AdvBanner;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AutoWrapViewGroup;
import com.velvafen.common.widget.mesh.MeshPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目：  FruitExpress<br/>
 * 包名：  com.velvafen.FruitExpress.activity.home<br/>
 * 描述：  商品详情<br/>
 */
public class PageFruitDetail extends SwipeBackActivity {

    /**
     * Header views below are looked up once in initHeader and filled by requestFinish and
     * fillDetail, so they must not be touched before onCreate has run initHeader.
     */
    private TextView nameView;
    private TextView priceView;
    /**
     * Drawn with a strike-through, set in initHeader.
     */
    private TextView oldPriceView;
    private TextView detailView;
    private TextView storeView;
    private TextView saleDescView;


    /**
     * Updated both from the detail reply and from each follow reply.
     */
    private TextView followDescView;
    /**
     * Updated both from the detail reply and from the visit-count reply.
     */
    private TextView browseDescView;


    /**
     * Shows the summed quantity of the cart; hidden when the cart is empty.
     */
    private TextView cartCountView;
    /**
     * Null until the first successful fruit.GetFruitDetail reply; replaced on each later reload.
     */
    FruitEntity fruit;
    private TextView discountView;
    /**
     * Kept as the anchor the add-to-cart animation flies next to.
     */
    private View buyLayout;

    ///////////////////////////////////////
    //标签
    private AutoWrapViewGroup tagsView;
    //规格
    TextView specView;
    //产地类型
    TextView summaryView;
    //赠送礼品
    TextView giftView;
    /**
     * Text chosen in fillDetail from fruit.is_alive.
     */
    TextView statusView;
    //商品产地
    TextView originView;


    //顶部广告
    private AdvBanner advBanner;
    /**
     * Stays null when the intent carries no extras, and is then sent as-is as fruit_id.
     */
    private String productId = null;

    /**
     * Mirrors is_follow == 1 from the detail reply and FollowEntity.isFollow after a follow call;
     * picks the follow or unfollow wording.
     */
    private boolean following = false;

    /**
     * Lets request() tell the first load, whose progress bar addVisit hides later, from reloads
     * that hide it at once.
     */
    private boolean firstRequest = true;

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_product_detail;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        return new SettingAdapter2(mContext, mVolleyHelper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("productId");
        }

        setTitle(R.string.string_title_fruit_detail);
        showLeftButton();
        initListView();

        this.setButtonTitle(1, R.string.string_title_more);
        cartCountView = (TextView) findViewById(R.id.item_count);
        cartCountView.setVisibility(View.GONE);

        this.initHeader();

        // The list only ever holds the single placeholder row added in fillDetail; has-more is off
        // so no paging is offered.
        mMyAdapter = new SettingAdapter2(mContext, mVolleyHelper);
        mListView.setAdapter(mMyAdapter);
        this.mPullListView.setHasMoreData(false);

        View followLayout = findViewById(R.id.item_follow_layout);
        if (followLayout != null) {
            followLayout.setOnClickListener(new FruitDetailNoOpListener(this)
            );
        }

        View submitLayout = findViewById(R.id.item_submit_layout);
        if (submitLayout != null) {
            submitLayout.setOnClickListener(new FruitDetailBuyListener(this));
        }
        buyLayout = findViewById(R.id.item_buy_layout);
        buyLayout.setOnClickListener(new FruitDetailHomeListener(this)
        );
        findViewById(R.id.item_add_layout).setOnClickListener(new FruitDetailReloadListener(this));
        mListView.setOnItemClickListener(new FruitDetailItemClickListener(this));

        // The cache is cleared here before the first request and again in onDestroy, so each page
        // visit starts from an empty cache.
        VolleyHelper.clearCache();
        request();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyHelper.clearCache();
    }

    //分享
    final void share() {
        // Does nothing until the detail has loaded, since the text and link come from fruit.
        if (fruit != null) {
            // The text is built from four string resources in order: name, old price, price, then
            // a fixed summary line.
            String text = String.format(getString(R.string.string_text_for_share), fruit.name);
            text += String.format(getString(R.string.string_text_for_share_oldprice), fruit.old_price);
            text += String.format(getString(R.string.string_text_for_share_price), fruit.price);
            text += getString(R.string.string_text_for_share_summary);
            OnekeyShare oks = new OnekeyShare();
            // 分享时Notification的图标和文字
            oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_names));
            // title标题
            oks.setTitle(fruit.name);
            // text是分享文本
            oks.setText(text);

            oks.setCallback(new ShareActionListener(this));

            // Only the first product image is shared; a product with no images is shared as text
            // and link only.
            if (fruit.imageList != null && fruit.imageList.size() > 0) {
                ImageEntity entity = fruit.imageList.get(0);
                // Prefers an already cached bitmap of image size 0, then a cached copy of size 2,
                // and only falls back to letting the share library download the size-2 URL.
                String cached = FileUtils.getCachedBitmapPath(entity.getDescUrl(0));
                if (CommonUtils.isNotBlank(cached)) {
                    oks.setImagePath(cached);
                } else {
                    String url = entity.getDescUrl(2);
                    String path = FileUtils.getCachedBitmapPath(url);
                    Logger.debug(TAG, "url = " + url + ", path = " + path);
                    if (CommonUtils.isNotBlank(path)) {
                        oks.setImagePath(path);
                    } else {
                        oks.setImageUrl(url);
                    }
                }
            }

            // The shared link points the share page at this product's strId.
            oks.setUrl(CommonUtils.SERVER + "/fe_mobile/share.html?fid=" + fruit.strId);
            oks.show(mContext);
        }
    }

    /**
     * Checks run in order: own product, then login, then stock state; only a product on sale
     * reaches the analytics event and the animation.
     */
    final void addToCart() {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        //自己的商品不能
        if (fruit != null && userEntity != null && fruit.storeEntity != null) {
            // The owner check runs before the login check, so a seller viewing their own product
            // gets this toast even when isLogin would prompt.
            if (userEntity.strId.equalsIgnoreCase(fruit.storeEntity.user_id)) {
                showToast(R.string.string_not_buy_selfs);
                return;
            }
        }

        if (isLogin(true)) {
            if (fruit != null) {
                // is_alive 1 and 2 block adding with their own toasts; 0 and any other value go
                // through.
                if (fruit.is_alive == 1) {
                    //如果库存不足
                    showToast(R.string.string_toast_soldempty);
                } else if (fruit.is_alive == 2) {
                    showToast(R.string.string_toast_sold_before);
                } else {
                    //统计购物车
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "fruit");
                    map.put("count", "1");
                    // Counts one unit of type fruit per tap under the "addfruit" event.
                    MobclickAgent.onEvent(mContext, "addfruit", map);

                    //通知主页的小红圈出来
                    CommonUtils.broadcastAction(mContext, "notify_main");

                    // The animation uses a snapshot of the current banner image; if the banner
                    // gives no bitmap, no popup is shown.
                    Bitmap bitmap = advBanner.captureBitmap();
                    if (bitmap != null) {
                        //马上显示界面效果
                        MeshPopupWindow dialog = new MeshPopupWindow(mContext, layoutView.getWidth(), layoutView.getHeight(), bitmap);
                        // What happens after the animation ends is left to FruitAddDialogListener,
                        // which also receives the dialog.
                        dialog.setDismissCallback(new FruitAddDialogListener(this, dialog)
                        );
                        dialog.showNearRight(layoutView, buyLayout);
                    }
                }
            }
        }
    }


    /**
     * Sums nCount across all cart entries, e.g. entries with counts 2 and 3 show "5"; an empty
     * list hides the badge.
     */
    final void refreshCartCount() {
        //更新购物车
        ArrayList<FruitEntity> list = GlobalDatas.getCartList(true);
        if (list.size() == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            int count = 0;
            for (FruitEntity entity : list) {
                count += entity.nCount;
            }
            cartCountView.setText("" + count);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (advBanner != null) {
            advBanner.startAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advBanner != null) {
            advBanner.stopAutoScroll();
        }
    }

    /**
     * Adds two views to headerView: the image banner first, then the detail block inflated from
     * header_fruit_detail_layout.
     */
    public void initHeader() {
        advBanner = new AdvBanner();
        View layout = advBanner.inflateView(mContext, getSupportFragmentManager(), R.layout.page_adv_viewpager_bigger);
        headerView.addView(layout);

        /////////////////////////////水果详情/////////////////////////////////////////////////////
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.header_fruit_detail_layout, null);
        tagsView = (AutoWrapViewGroup) view2.findViewById(R.id.item_tags);

        view2.findViewById(R.id.item_pack_layout).setOnClickListener(
                new RedpackageSquareClickListener(this)
        );

        discountView = (TextView) view2.findViewById(R.id.item_discount);
        detailView = (TextView) view2.findViewById(R.id.item_detail);
        storeView = (TextView) view2.findViewById(R.id.item_store);

        originView = (TextView) view2.findViewById(R.id.item_origin);
        statusView = (TextView) view2.findViewById(R.id.item_status);
        summaryView = (TextView) view2.findViewById(R.id.item_sumary);
        giftView = (TextView) view2.findViewById(R.id.item_gift);
        specView = (TextView) view2.findViewById(R.id.item_spec);

        nameView = (TextView) view2.findViewById(R.id.item_name);
        priceView = (TextView) view2.findViewById(R.id.item_price);
        oldPriceView = (TextView) view2.findViewById(R.id.item_oldprice);
        saleDescView = (TextView) view2.findViewById(R.id.item_sale_desc);
        followDescView = (TextView) view2.findViewById(R.id.item_follow_desc);
        browseDescView = (TextView) view2.findViewById(R.id.item_brownser_desc);
        // Replaces the paint flags with strike-through plus anti-alias so the old price reads as
        // crossed out.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        headerView.addView(view2);

        view2.findViewById(R.id.item_store_layout).setOnClickListener(new FruitDetailClickListener(this));
    }


    /**
     * Requires a loaded product and a logged-in user; the action-sheet buttons are handled by
     * FruitDetailCallDialogListener.
     */
    final void showContactPopup() {
        if (fruit != null && isLogin(true)) {
            final ActionSheet mWindow = new ActionSheet(this);
            mWindow.setButtonClickListener(new FruitDetailCallDialogListener(this, mWindow));
            mWindow.inflateLayout(R.layout.popup_contact_layout, ActionSheet.CALL_ACTION_BUTTONS);
            mWindow.show(findViewById(R.id.root_view));
        }
    }

    //向水果卖家发起请求
    protected void requestSeller() {
        // Sends the store owner's user_id as friend_id and the customer's user_name; requestFinish
        // opens the chat list only if this succeeds.
        if (fruit != null && isLogin(true)) {
            //顾客信息
            UserEntity entity = UserInfoManager.getUserInfo();

            NetworkRequest request = new NetworkRequest();
            request.loadingEntity = new LoadingEntity(R.string.string_request_ing, R.string.string_request_succ, R.string.string_request_fail);
            request.description = "sns.requestSeller";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("friend_id", fruit.storeEntity.user_id);
            map.put("name", entity.user_name);

            // The message text is a resource template filled with the product name.
            String content = String.format(getString(R.string.string_content_request), fruit.name);
            map.put("content", content);
            request.addJsonParam("sns.requestSeller", map);

            requestHttp(request);
        }
    }

    //详情
    @Override
    protected void request() {
        // Used both for the first load and for reloads triggered by onReceiveMsg.
        Logger.debug(TAG, "request  productId = " + productId);
        LoadingEntity entity = new LoadingEntity();
        entity.isList = true;
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = entity;
        request.description = "fruit.GetFruitDetail";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fruit_id", productId);
        request.addJsonParam("fruit.GetFruitDetail", map);
        requestHttp(request);

        // On reloads the progress bar is hidden right after sending; on the first load it stays
        // until addVisit hides it.
        if (!firstRequest) {
            if (mProgressBarUtils != null) {
                mProgressBarUtils.hide();
            }
        }
        firstRequest = false;
    }


    /**
     * The same endpoint serves follow and unfollow; only the progress and result toasts differ,
     * chosen from the current following state.
     */
    protected void followProduct() {
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = new LoadingEntity(R.string.string_toast_followsing, R.string.string_toast_follows_succ, R.string.string_toast_follows_fail);
        if (following) {
            request.loadingEntity = new LoadingEntity(R.string.string_toast_unfollowsing, R.string.string_toast_unfollows_succ, R.string.string_toast_unfollows_fail);
        }

        request.description = "fruit.AddFruitFollow";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fruit_id", productId);
        request.addJsonParam("fruit.AddFruitFollow", map);
        requestHttp(request);
    }

    // 右边按钮被点击
    @Override
    protected void onRight() {
        // The more-menu opens only once the detail has loaded.
        if (fruit != null) {
            final ActionSheet mWindow = new ActionSheet(this);
            mWindow.setButtonClickListener(new FruitDetailActionListener(this, mWindow));
            mWindow.inflateLayout(R.layout.popup_more_layout, ActionSheet.SHARE_ACTION_BUTTONS);

            UserEntity userEntity = UserInfoManager.getUserInfo();

            //自己的商品
            if (fruit != null && userEntity != null && fruit.storeEntity != null) {
                if (userEntity.strId.equalsIgnoreCase(fruit.storeEntity.user_id)) {
                    // Button 0 is shown only when the logged-in user owns this product's store.
                    mWindow.showButton(0);
                }
            }

            // Button 1 toggles between follow and unfollow wording from the current following
            // state.
            mWindow.setButtonText(1, following ? R.string.string_text_unfollow : R.string.string_text_follow);

            mWindow.show(findViewById(R.id.root_view));
        }
    }

    private void fillDetail() {
        //更新数据
        saleDescView.setText("" + fruit.sold_sum);
        followDescView.setText("" + fruit.follow_count);
        browseDescView.setText("" + fruit.visit_count);

        // Status text: 0 on sale, 1 sold out, 2 the "before" state; any other value leaves it
        // empty.
        getResources().getStringArray(R.array.detail_array);

        //0表示在售
        String status = "";
        if (fruit.is_alive == 0) {
            status = getString(R.string.string_detail_value_status);
        } else if (fruit.is_alive == 1) {
            status = getString(R.string.string_detail_value_statusex);
        } else if (fruit.is_alive == 2) {
            status = getString(R.string.string_detail_value_status_before);
        }

        // The list gets exactly one blank SettingItem, replacing whatever it held, so each reload
        // leaves a single row.
        ArrayList<SettingItem> list = new ArrayList<SettingItem>();

        SettingItem item = new SettingItem();
        list.add(item);

        SettingAdapter2 adapter = (SettingAdapter2) mMyAdapter;
        adapter.clearItems(false);
        adapter.addItems(list);

        originView.setText(fruit.origin);
        statusView.setText(status);
        this.summaryView.setText(fruit.summary);
        // A blank gift shows the fixed text "无" instead of an empty field.
        this.giftView.setText(CommonUtils.isNotBlank(fruit.gift) ? fruit.gift : "无");
        this.specView.setText(fruit.spec);
        this.storeView.setText(fruit.storeEntity.name);

        this.detailView.setText(fruit.content);
        // Ratio of price to old price scaled by ten, e.g. price "8" and old price "10" give
        // 8*10/10 = 8.0.
        float rate = Float.parseFloat(fruit.price) * 10 / Float.parseFloat(fruit.old_price);
        discountView.setText(String.format(getString(R.string.string_format_discount), rate));
    }

    //统计浏览量
    protected void addVisit() {
        // Sent without a loading entity; its reply updates the visit counter in requestFinish.
        NetworkRequest request = new NetworkRequest();
        request.description = "fruit.AddFruitVisite";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fruit_id", productId);
        request.addJsonParam("fruit.AddFruitVisite", map);
        requestHttp(request);

        // Hides the first load's progress bar, which request() leaves up on its first call.
        if (mProgressBarUtils != null) {
            mProgressBarUtils.hide();
        }
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Every reply is routed by its description; descriptions are compared ignoring case.
        if (request.description.equalsIgnoreCase("sns.requestSeller")) {
            //向对方发起聊天
            if (request.isSuccess()) {
                // The chat name uses the owner's user_name when present, otherwise the store name.
                Bundle bundle = new Bundle();
                bundle.putString("friendId", fruit.storeEntity.user_id);
                if (fruit.storeEntity.user != null) {
                    if (CommonUtils.isNotBlank(fruit.storeEntity.user.user_name)) {
                        bundle.putString("name", fruit.storeEntity.user.user_name);
                    } else {
                        bundle.putString("name", fruit.storeEntity.name);
                    }
                } else {
                    bundle.putString("name", fruit.storeEntity.name);
                }
                FileUtils.startActivityWithBundle(mContext, PageSessionList.class, bundle);
            }
        } else if (request.description.equalsIgnoreCase("fruit.GetFruitDetail")) {
            // A failed detail reply leaves fruit and the views as they were, but the visit request
            // below still goes out.
            if (request.isSuccess()) {
                //1表示已关注，默认为“关注”
                following = request.getDataInt("is_follow") == 1;

                fruit = (FruitEntity) request.getExtra("fruit.GetFruitDetail");

                UserEntity userEntity = UserInfoManager.getUserInfo();

                if (userEntity != null) {
                    if (userEntity.strId.equalsIgnoreCase(fruit.storeEntity.user_id)) {
                    }
                }

                // The page itself is passed to the tag view alongside the tag list.
                tagsView.setTags(fruit.tags, this);

                nameView.setText(fruit.name);
                priceView.setText(fruit.price);
                oldPriceView.setText(String.format(getString(R.string.string_format_oldprices), fruit.old_price));

                // Banner items are numbered from 0 in image order and use image size 1, e.g. three
                // images give advIndex 0, 1, 2.
                if (fruit != null) {
                    if (fruit.imageList != null && fruit.imageList.size() > 0) {
                        ArrayList<ImageEntity> images = fruit.imageList;
                        ArrayList<BannerItem> list = new ArrayList<BannerItem>();
                        int index = 0;
                        for (ImageEntity entity : images) {
                            BannerItem item = new BannerItem();
                            item.advIndex = index++;
                            item.refId = entity.strId;
                            item.imageUrl = entity.getDescUrl(1);
                            list.add(item);
                        }
                        // Without images the banner keeps whatever it showed before.
                        advBanner.showBanners(list, true);
                    }
                }

                // Runs after fruit is set, since fillDetail dereferences fruit and
                // fruit.storeEntity.
                fillDetail();
                refreshCartCount();

            }
            // Sent after every detail reply, including failed ones and each reload.
            addVisit();
        } else if (request.description.equalsIgnoreCase("fruit.AddFruitFollow")) {
            //只有关注数字会改变
            if (request.isSuccess()) {
                // Only the follow count and following flag change; the broadcast tells other pages
                // about the new follow state.
                FollowEntity entity = (FollowEntity) request.getExtra("fruit.AddFruitFollow");
                if (entity != null) {
                    fruit.follow_count = entity.count;
                    following = entity.isFollow;
                    followDescView.setText("" + entity.count);
                    CommonUtils.broadcastAction(mContext, "fruit.AddFruitFollow");
                }
            }
        } else if (request.description.equalsIgnoreCase("fruit.AddFruitVisite")) {
            //只有浏览数字会改变
            if (request.isSuccess()) {
                FollowEntity entity = (FollowEntity) request.getExtra("fruit.AddFruitVisite");
                if (entity != null) {
                    // The counter is updated only if the detail has loaded, but the broadcast is
                    // sent either way.
                    if (fruit != null) {
                        fruit.visit_count = entity.count;
                        browseDescView.setText("" + entity.count);
                    }
                    CommonUtils.broadcastAction(mContext, "fruit.AddFruitVisite");
                }
            }
        }
    }

    @Override
    protected void onReceiveMsg(String msg, HashMap content) {
        // Edits, additions and image deletions of products all reload the whole detail through
        // request().
        if (msg != null) {
            if (msg.equalsIgnoreCase("fruit.EditFruit")) {
                //更新信息
                //如果修改了之后，会通知此商品页面，更新界面
                request();
            } else if (msg.equalsIgnoreCase("fruit.AddFruit")) {
                request();
            } else if (msg.equalsIgnoreCase("fruit.DelFruitImage")) {
                // 如果 删除了 图片， 刷新页面
                request();
            }
        }
    }
}
