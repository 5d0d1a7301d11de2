/*
 * Builds the account page: a header with the avatar, name and five counters, a settings list, and
 * a footer login/logout button. Network calls are tagged with a description string, and
 * requestFinish uses that tag to decide how to apply each response. The score request fills the
 * counters, a version check can open an update dialog, and a new-friend count updates a list row.
 * Login, logout and profile-change messages arrive through onReceiveMsg and redraw the header.
 * clearUserData clears the local session, cached files and the Weibo and QZone authorisations.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.mine.PageOrderManager;
import com.velvafen.FruitExpress.adapter.SettingAdapter;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment {
    Button loginButton;
    /**
     * Header counters: score, red packets, unpaid, delivered and received orders. They show "0"
     * when a response has no value or the user logs out.
     */
    TextView scoreView, packView, payView, sendView, revView;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adapter position 4 is the clear-cache row: two section-0 rows take positions 0 and 1,
        // then version, feedback and clear follow. Its size text is recomputed on each resume
        // because the cache may have changed since.
        if(mMyAdapter != null && mMyAdapter.getCount() > 0){
            SettingItem si = (SettingItem) mMyAdapter.getItem(4);
            si.detail = FileUtils.getCacheSizeText();

            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void ensureUi() {
        setTitle(R.string.string_title_mine);

        mListView = (ListView) mView.findViewById(R.id.listview);
        headerView = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.header_mine_layout, null);

        scoreView = (TextView)headerView.findViewById(R.id.tv_score);
        packView = (TextView)headerView.findViewById(R.id.tv_pack);
        payView = (TextView)headerView.findViewById(R.id.tv_pay);
        sendView = (TextView)headerView.findViewById(R.id.tv_send);
        revView = (TextView)headerView.findViewById(R.id.tv_rev);

        headerView.findViewById(R.id.layout_score).setOnClickListener(new EmptyMineClickListener(this));
        headerView.findViewById(R.id.layout_all_order).setOnClickListener(new MineOrderClickListener(this));
        headerView.findViewById(R.id.layout_pay).setOnClickListener(new MineUnpaidOrderListener(this));
        headerView.findViewById(R.id.layout_send).setOnClickListener(new MineDeliveredOrderListener(this));
        headerView.findViewById(R.id.layout_rev).setOnClickListener(new MinePaidOrderListener(this));
        headerView.findViewById(R.id.layout_pack).setOnClickListener(new MineRedpackageClickListener(this));

        headerView.findViewById(R.id.layout_top).setOnClickListener(new MineProfileClickListener(this));

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(headerView);

        mMyAdapter = new SettingAdapter(mContext);

        mListView.setAdapter(mMyAdapter);

        List list = new ArrayList();
        int[] titles0 = new int[]{R.string.string_setting_follow,
                R.string.string_setting_record};
        for (int i = 0; i < titles0.length; i++) {
            SettingItem si = new SettingItem();
            si.name = getResources().getString(titles0[i]);
            si.section = 0;
            list.add(si);
        }

        int[] titles = new int[]{R.string.string_setting_version, R.string.string_setting_fb,
                R.string.string_setting_clear, R.string.string_setting_share, R.string.string_setting_about};
        for (int i = 0; i < titles.length; i++) {
            SettingItem si = new SettingItem();
            si.name = getResources().getString(titles[i]);
            // Items tagged section 0 and section 2; presumably SettingAdapter groups rows by this
            // value.
            si.section = 2;
            // Index 2 of titles is the clear-cache entry, whose detail shows the current cache
            // size.
            if (i == 2) {
                si.detail = FileUtils.getCacheSizeText();
            }
            list.add(si);
        }
        mListView.setOnItemClickListener(new MineItemClickListener(this));
        ((SettingAdapter) mMyAdapter).addItems(list);

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_mine_layout, null);
        // loginButton must be assigned before refreshUserInfo runs, because that method sets its
        // text.
        loginButton = (Button) footerView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new MineLogoutClickListener(this));
        mListView.addFooterView(footerView);

        refreshUserInfo();
        // Returns without a request when nobody is logged in.
        loadUserScore();
    }

    /**
     * Opens the one-key share panel with the app name, a share text, the launcher icon and the
     * app's page link; the result is reported to ShareActionListener.
     */
    final void share() {
        OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_names));
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_names));
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getString(R.string.string_text_for_share_app));
        // 将快捷分享的操作结果将通过OneKeyShareCallback回调
        oks.setCallback(new ShareActionListener(this));
        oks.setViewToShare(mContext,  R.drawable.ic_launcher);
        oks.setUrl("http://www.app-site.example/apps/apps.html");

        oks.show(mContext);
    }

    /**
     * Sends "user.Logout" with the push registration id. requestFinish ignores this description,
     * so nothing on screen changes from the response.
     */
    final void logout(){
        LoadingEntity e = new LoadingEntity(
                R.string.string_toast_logouting,
                R.string.string_toast_logout_succ,
                R.string.string_toast_logout_fail);
        NetworkRequest p = new NetworkRequest();
        p.loadingEntity = e;
        p.description = "user.Logout";

        HashMap params = new HashMap();
        params.put("push_uid", UserInfoManager.getPushRegistrationId());
        p.addJsonParam("user.Logout", params);
        requestHttp(p);
        // The progress indicator is dismissed and dropped right after the request is issued.
        if(mProgressBarUtils != null){
            mProgressBarUtils.dismiss();
            mProgressBarUtils = null;
        }
    }

    /**
     * Sends type "1" and the installed version name; the reply is handled by the last branch of
     * requestFinish.
     */
    final void checkVersion(){
        LoadingEntity e = new LoadingEntity();
        e.loadingText = this.getString(R.string.string_toast_checkversion);

        NetworkRequest p = new NetworkRequest();
        p.loadingEntity = e;
        p.description = "CheckVersion";

        HashMap params = new HashMap();
        params.put("type", "1");
        params.put("version", CommonUtils.getVersionName(mContext));
        p.addJsonParam("CheckVersion", params);
        requestHttp(p);
    }

    private void loadUserScore(){
        if(!isLogin()){
            return;
        }

        LoadingEntity e = new LoadingEntity();

        NetworkRequest p = new NetworkRequest();
        p.loadingEntity = e;
        p.description = "checkin.GetUserScore";

        HashMap params = new HashMap();
        p.addJsonParam("checkin.GetUserScore", params);
        requestHttp(p);

        if(mProgressBarUtils != null){
            mProgressBarUtils.dismiss();
            mProgressBarUtils = null;
        }
    }

    @Override
    protected void requestFinish(NetworkRequest p) {
        // Stops when the fragment is detached, the activity is finishing, or the request failed,
        // so failed requests never change the counters.
        if (getActivity() == null || getActivity().isFinishing() || !p.isSuccess()) {
            return;
        }

        if (p.description.equalsIgnoreCase("checkin.GetUserScore")) {
            String score = p.getDataString("score");
            Logger.debug(TAG, "score = " + score);
            // A null or empty score shows "0"; the four counters below follow the same rule.
            if(score != null && scoreView != null && score.length() > 0){
                scoreView.setText(score);
            }
            else if(scoreView != null){
                scoreView.setText("0");
            }

            String packcount = p.getDataString("packcount");
            if(packcount != null && packcount.length() > 0){
                packView.setText(packcount);
            }
            else{
                packView.setText("0");
            }

            String payCount = p.getDataString("payCount");
            if(payCount != null && payCount.length() > 0){
                payView.setText(payCount);
            }
            else{
                payView.setText("0");
            }

            String sendCount = p.getDataString("sendCount");
            if(sendCount != null && sendCount.length() > 0){
                sendView.setText(sendCount);
            }
            else{
                sendView.setText("0");
            }

            String revCount = p.getDataString("revCount");
            if(revCount != null && revCount.length() > 0){
                revView.setText(revCount);
            }
            else{
                revView.setText("0");
            }
        }
        else if (p.description.equalsIgnoreCase("sns.GetNewFriendCount")) {
            int new_size = p.getDataInt("new_size");
            Logger.debug(TAG, "new_size = " + new_size);
            // Position 4 of the adapter receives the count and an arrow.
            SettingItem si = (SettingItem) mMyAdapter.getItem(4);
            si.count = new_size;
            si.arrow = true;

            // getChildAt counts only visible children and the header view takes one slot, so the
            // row sits at 4 − first visible + 1. With the list at the top that is child 5; after
            // scrolling one row down it is child 4.
            int lastPos = 4 - mListView.getFirstVisiblePosition() + 1;
            Logger.debug(TAG, "lastPos = " + lastPos);
            View v = mListView.getChildAt(lastPos);
            if (v != null) {
                mMyAdapter.bindItemView(4, v, true);
            } else {
                // When the row is not among the visible children, getChildAt returns null and the
                // view is looked up by id instead.
                mMyAdapter.bindItemView(4, mListView.findViewById(99000000 + 4), true);
            }
        } else if (!p.description.equalsIgnoreCase("user.Logout")) {
            // Any other description apart from "user.Logout" is treated as a version check result.
            // An update dialog opens only when the VersionEntity has a non-blank download URL.
            final VersionEntity e = (VersionEntity)p.getExtra("CheckVersion");
            if (e != null && CommonUtils.isNotBlank(e.app_down_url)) {
                mProgressBarUtils.dismiss();

                final AlertDialogHelper helper = new AlertDialogHelper(mContext);
                helper.setContentLayout(R.layout.layout_for_exit);
                helper.setTitle(getString(R.string.string_toast_version_newer) + e.version);
                helper.setContentText(e.content);
                helper.setButtonText(0,
                        R.string.string_toast_version_cancel);
                helper.setButtonText(1,
                        R.string.string_toast_version_update);
                helper.setButtonListener(
                        1,
                        new MineVersionDownloadListener(this, helper, e)
                );
            } else if (p.loadingEntity != null) {
                // No newer version: the success toast is changed to the already-latest message.
                p.loadingEntity.loadingSucc = getString(R.string.string_toast_version_newsest);
            }
        }
    }

    /**
     * Clears addresses, the JSON cache, user info and the Volley cache, redraws the header,
     * removes the Weibo and QZone authorisations, and then broadcasts "unlogin".
     */
    final void clearUserData() {
        AddressEntity.clear();
        FileUtils.clearJsonCache();
        UserInfoManager.clearUserInfo();
        VolleyHelper.clearCache();
        refreshUserInfo();

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);

        CommonUtils.broadcastAction(mContext, "unlogin");
    }

    /**
     * Needs headerView and loginButton from ensureUi. Logged in, it shows the avatar, user name
     * and "ID：" plus the user id; otherwise it shows the default avatar and the "not logged in"
     * text.
     */
    private void refreshUserInfo() {
        ImageView avatarView = (ImageView) headerView.findViewById(R.id.ivResAvatar);
        TextView title = (TextView) headerView.findViewById(R.id.txtTitle);
        TextView subTitle = (TextView) headerView.findViewById(R.id.txtSubTitle);

        if (isLogin()) {
            loginButton.setText(R.string.string_login_logout);
            UserEntity u = UserInfoManager.getUserInfo();
            String src = u.getAvatar(false);
            mVolleyHelper.loadImage(src, avatarView, R.drawable.default_avatar);
            title.setText(u.user_name);
            subTitle.setText("ID：" + u.strId);
        } else {
            loginButton.setText(R.string.string_login_login);

            avatarView.setImageResource(R.drawable.default_avatar);
            title.setText("未登录");
            subTitle.setText("");
        }
        refreshManagerButton();
    }

    /**
     * The right title button is shown as the manager entry only for a user with a non-blank id and
     * role 2; otherwise null is passed for its title.
     */
    public void refreshManagerButton() {
        UserEntity u = UserInfoManager.getUserInfo();
        boolean bManager = u != null && CommonUtils.isNotBlank(u.strId) && u.role == 2;
        if (bManager) {
            setButtonTitle(1, R.string.string_text_mine_manager);
        } else {
            setButtonTitle(1, null);
        }
    }

    /**
     * Reached from the manager button set up in refreshManagerButton.
     */
    @Override
    public void onRight() {
        //管理员管理订单
        FileUtils.startActivity(mContext, PageOrderManager.class);
    }

    @Override
    protected void onReceiveMsg(String from, HashMap extra) {
        if (from != null) {
            if (from.equalsIgnoreCase("onlogin")) {
                refreshUserInfo();
                loadUserScore();
            } else if (from.equalsIgnoreCase("unlogin")) {
                refreshUserInfo();
                // All counts are reset to "0" while logged out.
                scoreView.setText("0");
                packView.setText("0");
                payView.setText("0");
                sendView.setText("0");
                revView.setText("0");
            } else if (from.equalsIgnoreCase("AddDescImage")) {
                refreshUserInfo();
            } else if (from.equalsIgnoreCase("user.UpdateUser")) {
                refreshUserInfo();
            }
        }
    }
}
