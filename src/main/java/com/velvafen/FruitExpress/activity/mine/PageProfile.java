/*
 * Profile settings page that lists rows built from the stored user info in up to four sections,
 * the fourth only for role-2 users. Picking an image uploads it as the new avatar, and updateUser
 * sends changed fields. requestFinish tells the replies apart by description, saves each
 * successful change to UserInfoManager, broadcasts "user.UpdateUser" and rebuilds the rows. The
 * same broadcast, received in onReceiveMsg, also rebuilds them.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.SettingAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageProfile extends SwipeBackActivity
{
	@Override
	protected String getPageName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.page_profile;
	}

	/**
	 * Holds the setting rows; refreshSettingItems clears and refills it, and requestFinish updates
	 * the store row at index 9 in place.
	 */
	SettingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_profile);
		showLeftButton();
		mListView = (ListView) findViewById(R.id.listview);
		adapter = new SettingAdapter(this);
		adapter.setVolleyHelper(mVolleyHelper);
		adapter.enableAvatars();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.empty_footer_layout, null);
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		mListView.addFooterView(view);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ProfileItemClickListener(this));
		refreshSettingItems();
	}

	@Override
	protected String getActionTag()
	{

		// The same tag also goes into the uploaded avatar's file name.
		return "UploadAvatar";
	}

	@Override
	protected void onImagePicked(List pathList)
	{
		// Only the first picked path is uploaded; a null or empty list does nothing.
		if (pathList != null && pathList.size() > 0) {
			String path = (String) pathList.get(0);
			Logger.debug(TAG, "path = " + path);
			uploadAvatar(path);
		}
	}

	private void uploadAvatar(String path)
	{
		UserEntity user = UserInfoManager.getUserInfo();
		HashMap paramMap = new HashMap();
		paramMap.put("device", CommonUtils.getDeviceModel());
		paramMap.put("opType", "UploadAvatar");
		// The current portrait is sent as oldImg only when one exists.
		if (CommonUtils.isNotBlank(user.portrait)) {
			paramMap.put("oldImg", user.portrait);
		}
		LoadingEntity loadEntity = new LoadingEntity(
				R.string.string_toast_uploading,
				R.string.string_toast_upload_succ,
				R.string.string_toast_upload_fail
				);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadEntity;
		request.description = "AddDescImage";
		HashMap fileMap = new HashMap();
		// The file map keys the picked path by a name built from the action tag, the user id and
		// index 0.
		String fileName = CommonUtils.buildImageFileName(getActionTag(),
				user.strId, 0);
		fileMap.put(fileName, path);
		request.putParam("fileMap", (Object) fileMap);
		request.addJsonParam("AddDescImage", paramMap);
		requestHttp(request);
	}

	/**
	 * Sends a user.UpdateUser request with the caller's fields. The device model is put into the
	 * caller's own map, and the user object in the reply is applied in requestFinish.
	 */
	void updateUser(HashMap paramMap)
	{
		paramMap.put("device", CommonUtils.getDeviceModel());
		LoadingEntity loadEntity = new LoadingEntity(
				R.string.string_toast_submmiting,
				R.string.string_changeex_succ,
				R.string.string_changeex_fail
				);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadEntity;
		request.description = "user.UpdateUser";
		request.addJsonParam("user.UpdateUser", paramMap);
		requestHttp(request);
	}

	@Override
	protected void requestFinish(NetworkRequest request)
	{
		// Only successful requests are handled; a failed one leaves the rows as they are.
		if (request.isSuccess()) {
			if (request.description
					.equalsIgnoreCase("user.UpdateUser")) {
				UserEntity user = (UserEntity) request
						.getExtra("user.UpdateUser");
				if (user != null) {
					UserInfoManager.setUserInfo(user);
					CommonUtils.broadcastAction(mContext,
							"user.UpdateUser");
					refreshSettingItems();
				}
			} else if (request.description.equalsIgnoreCase("AddDescImage")) {
				String avatar = request.getDataString("AddDescImage");
				Logger.debug(TAG, "avatar = " + avatar);
				// A blank avatar URL is ignored; otherwise it replaces the stored avatar and the
				// rows are rebuilt so row 0 shows it.
				if (CommonUtils.isNotBlank(avatar)) {
					UserInfoManager.setUserAvatar(avatar);
					CommonUtils.broadcastAction(mContext,
							"user.UpdateUser");
					refreshSettingItems();
				}

			} else if (request.description
					.equalsIgnoreCase("store.GetStore")) {
				StoreEntity store = (StoreEntity) request
						.getExtra("store.GetStore");
				if (store != null) {
					UserInfoManager.setStoreId(store.strId);
					UserInfoManager.setStoreName(store.name);
					// Index 9 is the store row, because refreshSettingItems adds 3, 4 and 2 rows
					// in sections 0 to 2 (indexes 0 to 8) before it.
					SettingItem item = (SettingItem) adapter.getItem(9);
					item.detail = store.name;
					// bind the item view
					int lastPos = 9 - mListView.getFirstVisiblePosition();
					Logger.debug(TAG, "lastPos = " + lastPos);
					View view = mListView.getChildAt(lastPos);
					if (view != null) 
					{
						adapter.bindItemView(9, view,true);
					} 
					else
					{
						adapter.bindItemView(9, mListView
								.findViewById(99000009),true);
					}
				}
			}
		}
	}

	private void refreshSettingItems()
	{
		// Rows are rebuilt from scratch each time, so every refresh shows the current
		// UserInfoManager data.
		adapter.clearAll();

		ArrayList<SettingItem> lst = new ArrayList<SettingItem>();
		UserEntity user = UserInfoManager.getUserInfo();
		// Section 0 holds the avatar row (index 0, with small and large URLs), the id row (index
		// 1, no arrow) and the nick row (index 2).
		int[] baseSettingNames = { R.string.string_avatar_profile,
				R.string.string_id_profile, R.string.string_nick_profile };
		for (int i = 0; i < baseSettingNames.length; i++) {
			SettingItem item = new SettingItem();
			item.name = getResources().getString(baseSettingNames[i]);
			item.section = 0;
			switch (i) {
			case 0:
				item.avatar = true;
				item.url=user.getAvatar(false);
				item.lurl=user.getAvatar(true);
				break;
			case 1:
				item.arrow = false;
				item.detail = user.strId;
				break;
			case 2:
				item.detail = user.user_name;
				break;
			default:
				break;
			}
			lst.add(item);
		}
		int[] detailSettingNames = { R.string.string_sex_profile,
				R.string.string_birth_profile, R.string.string_area_profile,R.string.string_sign_profile };
		for (int i = 0; i < detailSettingNames.length; i++) {
			SettingItem item = new SettingItem();
			item.name = getResources().getString(detailSettingNames[i]);
			item.section = 1;
			switch (i) {
			case 0:
				item.detail = user.gender;
				break;
			case 1:
				item.detail = user.age;
				break;
			case 2:
				item.detail=user.address;
				break;
			case 3:
				item.detail=user.signature;
				break;
			default:
				break;
			}
			lst.add(item);
		}
		int[] secSettingNames = { R.string.string_phone_profile,
				R.string.string_psw_profile };
		for (int i = 0; i < secSettingNames.length; i++) {
			SettingItem item = new SettingItem();
			item.name = getResources().getString(secSettingNames[i]);
			item.section = 2;
			if (i == 0) {
				item.detail = user.telephone;
			} else if (i == 1) {
				item.detail = "******";
			}
			lst.add(item);
		}
		// Only users with role 2 get the store row. With no stored store id, the row is added
		// empty and a store request is sent, and the reply fills in row 9.
		if (user != null && user.role == 2) {
			SettingItem item = new SettingItem();
			item.name = getResources().getString(R.string.string_title_store_mine);
			item.section = 3;
			if (CommonUtils.isBlank(UserInfoManager.getStoreId())) {
				requestStoreInfo();
			} else {
				item.detail = UserInfoManager.getStoreName();
			}
			lst.add(item);
		}
		adapter.addItems(lst);
	}

	private void requestStoreInfo()
	{
		// Sends store.GetStore with no parameters and shows the progress bar when one exists; the
		// reply is handled in requestFinish.
		HashMap paramMap = new HashMap();
		NetworkRequest request = new NetworkRequest();
		request.description = "store.GetStore";
		request.addJsonParam("store.GetStore", paramMap);
		requestHttp(request);
		if (mProgressBarUtils != null) {
			mProgressBarUtils.show();
		}
	}

	@Override
	protected void onReceiveMsg(String action, HashMap extras)
	{
		if (action != null
				&& action.equalsIgnoreCase("user.UpdateUser")) {
			refreshSettingItems();
		}
	}
}
