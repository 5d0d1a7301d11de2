/*
 * Shows the profile of the user named by the "user_id" launch extra. request sends user.GetUser.
 * On success, requestFinish keeps the returned UserEntity, rebuilds the SettingAdapter rows in
 * three sections and updates the footer button. The footer stays hidden until a user arrives and
 * on the logged-in user's own profile. For anyone else, its button offers adding a friend or, when
 * is_accpet is 1, sending a message, handled by UserInfoButtonListener.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.SettingAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息
 * 显示用户的详细信息。
 */
public class PageUserInfo extends SwipeBackActivity {
    /**
     * 用户信息详细（昵称，头像……）
     */
    private UserEntity userEntity;
    /**
     * 个人资料
     */
    private SettingAdapter profileAdapter;

    /**
     * List footer holding the action button; hidden until updateFooter decides.
     */
    private View footerView;

    /**
     * @return the pageName
     */
    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.page_profile;
    }

    /**
     * 初始化listview
     * 加载网络请求
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_profile);
        showLeftButton();

        mListView = (ListView) findViewById(R.id.listview);

        profileAdapter = new SettingAdapter(this);
        profileAdapter.setVolleyHelper(mVolleyHelper);
        profileAdapter.enableAvatars();
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_mine_layout, null);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        mListView.addFooterView(footerView);
        // Hidden so nothing shows before the user data arrives.
        footerView.setVisibility(View.GONE);

        mListView.setAdapter(profileAdapter);

        request();
    }

    /**
     * 根据id获取网络用户信息
     */
    @Override
    protected void request() {
        // The id is read from the extras on each call, so a repeated request asks for the same
        // user.
        Bundle args = getIntent().getExtras();
        String userId = args.getString("user_id");
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("user_id", userId);
        LoadingEntity loadingEntity = new LoadingEntity();
        NetworkRequest request = new NetworkRequest();
        request.loadingEntity = loadingEntity;
        request.description = "user.GetUser";
        request.addJsonParam("user.GetUser", attributes);
        requestHttp(request);
    }

    /**
     * 请求成功后调用
     */
    @Override
    protected void requestFinish(NetworkRequest request) {
        // Failed requests leave the page unchanged.
        if (!request.isSuccess()) {
            return;
        }
        // The description is matched ignoring case; a null result changes nothing.
        if (request.description.equalsIgnoreCase("user.GetUser")) {
            UserEntity object = (UserEntity) request.getExtra("user.GetUser");
            if (object != null) {
                this.userEntity = object;
                buildSettingItems(userEntity);

                updateFooter(userEntity);
            }
        }
    }

    /**
     * 非本人时显示加好友或发消息按钮
     */
    private void updateFooter(UserEntity userEntity) {
        UserEntity user = UserInfoManager.getUserInfo();
        // The footer shows when nobody is logged in or the ids differ, ignoring case. Viewing your
        // own profile hides it.
        if (user == null || !user.strId.equalsIgnoreCase(userEntity.strId)) {
            Logger.debug(TAG, "addFooterView ---  ");
            footerView.setVisibility(View.VISIBLE);
            Button btn = (Button) footerView.findViewById(R.id.btn_login);
            btn.setText(R.string.string_text_button_addfriend);
            btn.setTag("add_friend");
            // The "send_msg" tag needs both a logged-in user and is_accpet equal to 1. Otherwise
            // the tag stays "add_friend", which is always the case with no logged-in user.
            if(user != null && userEntity.is_accpet == 1){
                btn.setText(R.string.string_text_button_sendmsg);
                btn.setTag("send_msg");
            }

            // The listener gets this profile's UserEntity along with the activity.
            btn.setOnClickListener(new UserInfoButtonListener(this, userEntity));
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置item
     */
    private void buildSettingItems(UserEntity userEntity) {

        // Clearing first makes a repeated reply replace the rows instead of adding a second copy.
        // The result is 8 rows: 3 in section 0, 4 in section 1 and 1 in section 2.
        profileAdapter.clearAll();
        List<Object> items = new ArrayList<Object>();

        // Each switch case matches the position of its title in this array, so reordering titles
        // without the cases mismatches labels and values.
        int[] first_titles = new int[]{R.string.string_avatar_profile, R.string.string_id_profile, R.string.string_nick_profile};

        for (int i = 0; i < first_titles.length; i++) {
            SettingItem item = new SettingItem();
            item.name = getResources().getString(first_titles[i]);
            item.section = 0;
            switch (i) {
                case 0:
                    // The avatar row takes url from getAvatar(false) and lurl from
                    // getAvatar(true).
                    item.avatar = true;
                    item.url = userEntity.getAvatar(false);
                    item.lurl = userEntity.getAvatar(true);

                    break;
                case 1:
                    // Only the id row turns its arrow off; the other rows keep SettingItem's
                    // default.
                    item.arrow = false;
                    item.detail = userEntity.strId;
                    break;
                case 2:
                    item.detail = userEntity.user_name;
                    break;
                default:
                    break;
            }
            items.add(item);
        }

        // Section 1 shows gender, age, address and signature, in the same order as these titles.
        int[] second_tiles = new int[]{R.string.string_sex_profile, R.string.string_birth_profile, R.string.string_area_profile, R.string.string_sign_profile};

        for (int i = 0; i < second_tiles.length; i++) {
            SettingItem item = new SettingItem();
            item.name = getResources().getString(second_tiles[i]);
            item.section = 1;
            switch (i) {
                case 0:
                    item.detail = userEntity.gender;
                    break;
                case 1:
                    item.detail = userEntity.age;
                    break;
                case 2:
                    item.detail = userEntity.address;
                    break;
                case 3:
                    item.detail = userEntity.signature;
                    break;
                default:
                    break;
            }
            items.add(item);
        }

        int[] third_tiles = new int[]{
                R.string.string_phone_profile
        };

        for (int i = 0; i < third_tiles.length; i++) {
            SettingItem item = new SettingItem();
            item.name = getResources().getString(third_tiles[i]);
            item.section = 2;
            switch (i) {
                case 0:
                    item.detail = userEntity.telephone;
                    break;
                default:
                    break;
            }
            items.add(item);
        }

        // All rows reach the adapter in one call, after every section is built.
        profileAdapter.addItems(items);
    }
}
