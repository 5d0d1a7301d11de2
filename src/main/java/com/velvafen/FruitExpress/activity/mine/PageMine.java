/*
 * Shows the profile page: a header with the user's avatar and name, a settings list and a footer
 * login/logout button. onCreate builds the list in a fixed order, and several methods address rows
 * by adapter index, so those indexes depend on it. logout and checkVersion send requests through
 * requestHttp, and requestFinish routes each successful reply by its description string.
 * refreshUserInfo redraws the header, the footer button and the role-dependent right button from
 * UserInfoManager. It runs on creation, after logout and on the login-related messages handled in
 * onReceiveMsg.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.SettingAdapter;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PageMine extends BaseActivity{

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_profile;
    }

    @Override
    protected BaseListAdapter getMyAdapter() {
        return new SettingAdapter(this);
    }

    /**
     * Set in onCreate before refreshUserInfo runs; that method writes its text on every call.
     */
    Button loginButton;
    @Override
    protected void onResume() {
        super.onResume();
        // Returns early while the list is still empty, since getItem(5) needs at least six rows.
        if(mMyAdapter == null || mMyAdapter.getCount() < 1) {
            return;
        }

        // Row 5 is the cache-clearing row: the three main rows take indexes 0 to 2, the second
        // group starts at 3, and its third entry lands at 5. The size text is reread here so it is
        // current after returning from another page.
        SettingItem item = (SettingItem)mMyAdapter.getItem(5);
        item.detail = FileUtils.getCacheSizeText();
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_mine);

        mListView = (ListView) findViewById(R.id.listview);
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_mine_layout, null);
        // The header is added as a list header, so list child positions run one ahead of adapter
        // indexes.
        mListView.addHeaderView(headerView);
        headerView.setOnClickListener(new ProfileClickListener(this));

        mMyAdapter = new SettingAdapter(this);
        mListView.setAdapter(mMyAdapter);

        ArrayList<SettingItem> settingList = new ArrayList<SettingItem>();
        int[] mainSettings = new int[]{R.string.string_setting_order,
                R.string.string_setting_follow,
                R.string.string_setting_record};

        for(int i = 0; i < mainSettings.length; i++) {
            SettingItem item = new SettingItem();
            item.name = getResources().getString(mainSettings[i]);
            // Section numbers 0 and 2 group the rows for SettingAdapter; no row uses section 1.
            item.section = 0;
            settingList.add(item);
        }

        int[] moreSettings = new int[]{R.string.string_setting_version,
                R.string.string_setting_fb,
                R.string.string_setting_clear,
                R.string.string_setting_share,
                R.string.string_setting_about};

        for(int i = 0; i < moreSettings.length; i++) {
            SettingItem item = new SettingItem();
            item.name = getResources().getString(moreSettings[i]);
            item.section = 2;
            // Only the third entry of this group, the cache-clearing row, carries a detail text:
            // the cache size at build time.
            if(i == 2) {
                item.detail = FileUtils.getCacheSizeText();
            }
            settingList.add(item);
        }

        mListView.setOnItemClickListener(new MenuItemClickListener(this));

        SettingAdapter adapter = (SettingAdapter)mMyAdapter;
        adapter.addItems(settingList);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_mine_layout, null);
        loginButton = (Button)footerView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LogoutClickListener(this));
        mListView.addFooterView(footerView);
        // Must run after the footer is inflated, because refreshUserInfo writes to loginButton and
        // headerView.
        refreshUserInfo();
    }

    /**
     * 分享这个app给朋友
     */
    final void shareApp()
    {
        // Builds the share sheet with the app name as title and notification text, the launcher
        // icon as the shared picture, the app page URL, and ShareActionListener to receive the
        // outcome.
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_names));
        oks.setTitle(getString(R.string.app_names));
        oks.setText(getString(R.string.string_text_for_share_app));
        oks.setCallback(new ShareActionListener(this));
        oks.setViewToShare(mContext, R.drawable.ic_launcher);
        oks.setUrl("http://www.appsite.example/apps/apps.html");
        oks.show(mContext);
    }

    /**退出登录*/
    final void logout()
    {
        // The three strings are the in-progress, success and failure texts for this request.
        LoadingEntity loadingEntity = new LoadingEntity(R.string.string_toast_logouting, R.string.string_toast_logout_succ, R.string.string_toast_logout_fail);
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "user.Logout";

        HashMap params = new HashMap();
        // The only parameter is the push registration id under "push_uid"; the reply is handled in
        // the user.Logout branch of requestFinish.
        params.put("push_uid", UserInfoManager.getPushRegistrationId());
        request.addJsonParam(request.description, params);
        requestHttp(request);
    }

    /**检查版本更新*/
    final void checkVersion()
    {
        LoadingEntity loadingEntity = new LoadingEntity();
        loadingEntity.loadingText = getString(R.string.string_toast_checkversion);
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "CheckVersion";

        HashMap params = new HashMap();
        // Sends type "1" and the installed versionName; the reply is read in the last branch of
        // requestFinish.
        params.put("type", "1");
        params.put("version", CommonUtils.getVersionName(mContext));
        request.addJsonParam(request.description, params);
        requestHttp(request);
    }

    @Override
    protected void requestFinish(NetworkRequest request) {
        // Failed requests get no handling here.
        if(request.isSuccess()) {

            if(request.description.equalsIgnoreCase("sns.GetNewFriendCount")) {
                int newSize = request.getDataInt("new_size");
                Logger.debug(TAG, "new_size = "+newSize);
                SettingItem item = (SettingItem)mMyAdapter.getItem(4);
                item.count = newSize;
                item.arrow = true;


                // Converts adapter index 4 to a child index of the visible list by subtracting the
                // first visible position and adding 1 for the header. At the top, firstVisible 0
                // gives child 5; after scrolling by 2 it gives child 3. If that row is off screen,
                // getChildAt returns null and the lookup by a fixed view id is used instead.
                int lastPos = 4-mListView.getFirstVisiblePosition()+1;
                Logger.debug(TAG, "lastPos = "+lastPos);
                View view = mListView.getChildAt(lastPos);
                if(view != null) {
                    mMyAdapter.bindItemView(4, view, true);
                } else {
                    mMyAdapter.bindItemView(4, mListView.findViewById(99000004), true);
                }
            }else if(request.description.equalsIgnoreCase("user.Logout")) {
                // Clears the stored address, cached JSON, user info and image cache before
                // refreshUserInfo, so the header is redrawn from the cleared user info.
                AddressEntity.clear();
                //清除Json缓存
                FileUtils.clearJsonCache();
                UserInfoManager.clearUserInfo();
                VolleyHelper.clearCache();
                refreshUserInfo();
                // Drops the stored Sina Weibo and QZone accounts and tells ShareSDK to remove
                // cookies on authorization.
                ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
                ShareSDK.removeCookieOnAuthorize(true);
                ShareSDK.getPlatform(QZone.NAME).removeAccount();
                ShareSDK.removeCookieOnAuthorize(true);

                // Broadcasts "unlogin" so other listeners learn of the logout.
                CommonUtils.broadcastAction(mContext, "unlogin");
            }  else {
                //检查版本更新
                VersionEntity versionEntity = (VersionEntity)request.getExtra("CheckVersion");
                // Every other successful request lands here. Only a VersionEntity stored under
                // "CheckVersion" with a non-blank download URL counts as an available update.
                if(versionEntity != null && CommonUtils.isNotBlank(versionEntity.app_down_url)) {
                    mProgressBarUtils.dismiss();
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
                    alertDialogHelper.setContentLayout(R.layout.layout_for_exit);

                    // The dialog title is the "newer version" text followed by the version number,
                    // and its body is the release notes. Button 1 is wired to UpdateClickListener
                    // with the entity.
                    String title = getString(R.string.string_toast_version_newer)+versionEntity.version;
                    alertDialogHelper.setTitle(title);
                    alertDialogHelper.setContentText(versionEntity.content);
                    alertDialogHelper.setButtonText(0, R.string.string_toast_version_cancel);
                    alertDialogHelper.setButtonText(1, R.string.string_toast_version_update);
                    alertDialogHelper.setButtonListener(1, new UpdateClickListener(this, alertDialogHelper, versionEntity));
                } else {
                    if(request.loadingEntity != null) {
                        // With no update, the success text of the loading entity is replaced by
                        // the "already newest" string.
                        request.loadingEntity.loadingSucc = getString(R.string.string_toast_version_newsest);
                    }
                }
            }
        }
    }

    private void refreshUserInfo() {
        ImageView ivResAvatar = (ImageView)headerView.findViewById(R.id.ivResAvatar);
        TextView txtTitle = (TextView)headerView.findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView)headerView.findViewById(R.id.txtSubTitle);

        // When logged in, the footer offers logout and the header shows the avatar, user name and
        // "ID：" followed by strId.
        if(isLogin()) {
            loginButton.setText(R.string.string_login_logout);
            UserEntity userEntity = UserInfoManager.getUserInfo();
            String headImgUrl = userEntity.getAvatar(false);
            mVolleyHelper.loadImage(headImgUrl, ivResAvatar, R.drawable.default_avatar);

            txtTitle.setText(userEntity.user_name);
            txtSubTitle.setText("ID："+userEntity.strId);
        } else {
            // When logged out, the footer offers login and the header falls back to the default
            // avatar, a fixed "未登录" title and an empty subtitle.
            loginButton.setText(R.string.string_login_login);
            ivResAvatar.setImageResource(R.drawable.default_avatar);
            txtTitle.setText("未登录");
            txtSubTitle.setText("");
        }

        refreshManagerButton();
    }

    public void refreshManagerButton() {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        // Here a user counts as logged in only with a non-null entity and a non-blank strId. Role
        // 2 gets the manager title on the right button; everyone else gets a null title.
        if(userEntity != null && CommonUtils.isNotBlank(userEntity.strId))  {
            if(userEntity.role == 2) {            //管理员
                setButtonTitle(1, R.string.string_text_mine_manager);
            } else {                            //普通用户
                setButtonTitle(1, null);
            }
        } else {                            //未登录
            setButtonTitle(1, null);
        }
    }

    @Override
    protected void onRight() {
        // Opens PageOrderManager whenever the right button fires; refreshManagerButton gives the
        // button a title only for role 2.
        FileUtils.startActivity(mContext, PageOrderManager.class);
    }

    @Override
    protected void onReceiveMsg(String action, HashMap data) {
        // Login, logout, image and profile-update messages all redraw the header the same way.
        // Names match ignoring case, and a null action is ignored.
        if(action != null) {
            if(action.equalsIgnoreCase("onlogin")){
                refreshUserInfo();
            }else if(action.equalsIgnoreCase("unlogin")){
                refreshUserInfo();
            }else if(action.equalsIgnoreCase("AddDescImage")) {
                refreshUserInfo();
            }else if(action.equalsIgnoreCase("user.UpdateUser")) {
                refreshUserInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through onExit instead of the default close.
        Logger.debug(getPageName(), "onBackPressed-----");
        onExit();
    }
}
