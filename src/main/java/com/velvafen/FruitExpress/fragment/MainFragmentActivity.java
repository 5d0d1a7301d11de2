/*
 * Hosts the app's five main pages as fragments in a ViewPager driven by a custom tab bar, and
 * routes incoming intents and push payloads to the right tab or detail screen. onCreate builds the
 * tabs and pager, registers a receiver for the "onBroadcast" action, refreshes the cart badge,
 * handles the launch intent, then schedules MainInitRunnable. onNewIntent sends later intents
 * through the same handleIntent path. A shared Handler runs the delayed work: popup dismissal,
 * initialisation and friend refresh. Umeng analytics are started and ended in onResume and
 * onPause, and Back opens an exit dialog instead of finishing.
 */
package com.velvafen.FruitExpress.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.sns.PageNewFriendList;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;
import com.velvafen.common.widget.TabBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentActivity extends FragmentActivity {
    /**
     * Icons are listed in tab order and must line up with fragmentClassNames and the
     * R.array.tab_array labels, because setTabs pairs labels and icons by index and the pager
     * shows fragments in that same order.
     */
    private static final int[] tabIcons = {R.drawable.selector_home,//home
            R.drawable.selector_cart, //cart
            R.drawable.selector_circle, //circle
            R.drawable.selector_sns, //sns
            R.drawable.selector_mine};  //mine

    /**
     * Pager position i and tab i refer to the same page, so reordering this array without tabIcons
     * and the label array would mismatch tabs and pages.
     */
    private static final String[] fragmentClassNames = {HomeFragment.class.getName(),
            CartFragment.class.getName(), CircleFragment.class.getName(),
            SnsFragment.class.getName(), MineFragment.class.getName()};

    TabBarView tabBar;
    ViewPager viewPager;
    NoStatePagerAdapter pagerAdapter;
    int currentTab;

    /**
     * True from onResume until onPause, so it tells whether the activity is in the foreground.
     */
    protected boolean isResumed = false;

    /**
     * Built while the activity is constructed on the main thread, so every runnable posted here
     * (popup dismiss, init, friend refresh) runs on the UI thread.
     */
    Handler handler = new Handler();
    private BroadcastReceiver receiver;

    /**
     * The receiver is unregistered in onDestroy, and the null check there covers the case where
     * this method was never reached.
     */
    private void registerReceiver2() {
        receiver = new MainActivityActionReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onBroadcast");
        registerReceiver(receiver, filter);
    }

    /**
     * The banner currently on screen, kept so that a newer push replaces it instead of stacking a
     * second popup.
     */
    PopupWindow pushPopup;

    /**
     * Shows a banner as wide as main_view, 35 dp high, holding the push title; tapping it goes to
     * PushMessageClickListener and it is dismissed after 5 seconds. main_view must already be laid
     * out, otherwise getWidth() returns 0.
     */
    void showPushPopup(final PushEntity push) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = findViewById(R.id.main_view);
        View popupView = layoutInflater.inflate(R.layout.new_message_layout, null);
        TextView textView = (TextView) popupView.findViewById(R.id.text);
        textView.setText(push.title);

        // 创建显示框
        popupView.setOnClickListener(
                new PushMessageClickListener(this, push, this));

        final PopupWindow popupWindow = new PopupWindow(popupView,
                view.getWidth(),
                FileUtils.dip2px(this, 35.0F));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopupLabelAnimation);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        // Places the banner at main_view's on-screen left edge, 44 dp (as converted by
        // FileUtils.dip2px) below its top edge.
        int y = location[1] + FileUtils.dip2px(this, 44.0F);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        // Kept so the delayed dismiss runnable can find this popup; an earlier one is closed.
        if (pushPopup != null) {
            pushPopup.dismiss();
        }
        pushPopup = popupWindow;
        // 5 * 1000 ms is a 5-second display time.
        handler.postDelayed(new DismissDialogRunnable(this, popupWindow), 5 * 1000);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Used as the analytics page name, so a subclass reports its own simple class name.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
        //统计
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
        //统计
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_main_fragment);

        registerReceiver2();
        tabBar = (TabBarView) findViewById(R.id.tabBarView);
        // Labels come from resources and are paired index by index with tabIcons.
        tabBar.setTabs(this.getResources().getStringArray(R.array.tab_array), tabIcons);
        tabBar.setOnClickListener(new MainTabClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

        pagerAdapter = new NoStatePagerAdapter(getSupportFragmentManager());
        // All five fragments are created up front and the adapter keeps the same instances for the
        // life of the activity.
        List fragments = new ArrayList();
        for (int i = 0; i < fragmentClassNames.length; i++) {
            Fragment fragment = BaseFragment.newInstance(fragmentClassNames[i], null);
            fragments.add(fragment);
        }
        pagerAdapter.addFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(this);

        // Both calls need the tab views that setTabs created, because they look up tab items by
        // id, so they must stay after setTabs.
        refreshCartBadge();
        handleIntent(getIntent());
        // Deferred initialisation runs 300 ms later on the shared handler, after onCreate has
        // returned.
        handler.postDelayed(new MainInitRunnable(this), 300);
    }

    //显示退出对话框
    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes the activity directly; leaving goes through
        // the exit dialog.
        Logger.debug("", "onBackPressed-----");
        showExitDialog();
    }

    public void showExitDialog(){
        AlertDialogHelper helper = new AlertDialogHelper(this);
        helper.setContentLayout(R.layout.layout_for_exit);
        // Only button 1 (the confirming button) gets a listener here.
        helper.setButtonListener(
                1,
                new LogoutConfirmListener(this, helper)
        );
    }

    /**
     * Tab item views use id 7000 plus the tab index, so 7000 + 1 is the second tab, the cart tab
     * in tabIcons order. Its item_count badge shows when the cart list has entries and is hidden
     * when it is empty.
     */
    final void refreshCartBadge() {
        List list = GlobalDatas.getCartList(true);
        Logger.debug("", "list = " + list.size());
        if (list != null && list.size() > 0) {
            tabBar.findViewById(7000 + 1).findViewById(R.id.item_count).setVisibility(View.VISIBLE);

        } else {
            tabBar.findViewById(7000 + 1).findViewById(R.id.item_count).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Falls back to 10 when "which" is absent, which fails the tab < 5 check, so no tab is
            // clicked. A value such as 3 clicks the view with id 7003 and goes through the same
            // listener as a user tap.
            int tab = intent.getIntExtra("which", 10);
            Logger.debug("main", "tab = " + tab);

            if (tab < 5) {
                tabBar.findViewById(7000 + tab).performClick();
            }

            Bundle b = intent.getExtras();
            if (b != null) {
                PushEntity push = new PushEntity(b);
                // Extras with blank push content are ignored. Otherwise push.type chooses the
                // action, and a type outside 0 to 5 does nothing.
                if (!CommonUtils.isBlank(push.content)) {
                    switch (push.type) {
                        // Forced logout: shows the message in a dialog, then clears the saved
                        // addresses, JSON cache, user info and the Weibo and QZone authorisations,
                        // and broadcasts "unlogin" so the pages reset to the logged-out state.
                        case 0: {
                            //强制退出
                            final AlertDialogHelper helper = new AlertDialogHelper(this);
                            helper.setContentLayout(R.layout.layout_for_exit);
                            helper.setContentText(push.content);
                            helper.setButtonListener(
                                    1,
                                    new DialogDismissListener(this, helper)
                            );

                            AddressEntity.clear();
                            FileUtils.clearJsonCache();
                            UserInfoManager.clearUserInfo();

                            Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                            sinaWeibo.removeAccount();
                            ShareSDK.removeCookieOnAuthorize(true);
                            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                            qzone.removeAccount();
                            ShareSDK.removeCookieOnAuthorize(true);

                            CommonUtils.broadcastAction(this, "unlogin");
                        }
                        break;
                        // Opens the chat session list for push.refId and push.name, but only while
                        // a user is logged in. It is started as a new task from the application
                        // context.
                        case 1: {
                            //通知
                            if (UserInfoManager.getUserInfo() != null) {
                                Bundle bb = new Bundle();
                                bb.putString("friendId", push.refId);
                                bb.putString("name", push.name);

                                FileUtils.startActivityNewTask(getApplicationContext(), PageSessionList.class, bb
                                );
                            }
                        }
                        break;
                        case 2: {
                            //新朋友
                            if (UserInfoManager.getUserInfo() != null) {
                                FileUtils.startActivityNewTask(getApplicationContext(), PageNewFriendList.class,
                                        null
                                );
                            }
                        }
                        break;
                        // Switches to the fourth tab (SnsFragment in fragmentClassNames order),
                        // then runs FriendsRefreshTask one second later so the tab switch has
                        // taken effect first.
                        case 3: {
                            //朋友请求
                            if (UserInfoManager.getUserInfo() != null) {
                                tabBar.findViewById(7000 + 3).performClick();
                                handler.postDelayed(new FriendsRefreshTask(this), 1000);
                            }
                        }
                        break;
                        // Product detail opens whether or not a user is logged in.
                        case 4: {
                            //商品详情
                            Bundle bb = new Bundle();
                            bb.putString("productId", push.refId);
                            FileUtils.startActivityNewTask(getApplicationContext(), PageFruitDetail.class,
                                    bb
                            );
                        }
                        break;
                        case 5: {
                            //订单详情
                            OrderEntity order = new OrderEntity();
                            order.strId = push.refId;

                            Bundle bb = new Bundle();
                            bb.putSerializable("order", order);
                            FileUtils.startActivityNewTask(getApplicationContext(), PageOrderDetail.class,
                                    bb
                            );
                        }
                        break;
                    }
                }
            }
        }
    }
}
