/*
 * Composes a new circle post: the user types text, picks a visibility option and adds local
 * photos, up to nine. The page shows the resolved address once an "onLocation" message arrives.
 * request() sends the text, coordinates, address, visibility index and device model as a
 * "circle.AddCircle" JSON call. On success, requestFinish() uploads the picked photos against the
 * returned post id, broadcasts "circle.AddCircle" so PageCircle reloads its list, and closes the
 * page. The photo strip is always rebuilt whole through setImages(), which keeps picked photos as
 * type 0 entries and appends one type 5 entry while there is room.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.PhotoEditAdapter;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageAddCircle extends BaseActivity {
	private TextView visibleValueView;
	TextView locationView;
	EditText contentEdit;
	ProgressBar locationProgress;
	private HorizontalListView imageListView;
	PhotoEditAdapter imageAdapter;
	/**
	 * Index of the chosen visibility option; it starts at 0, is replaced from the "visible" result
	 * extra, and is sent as its decimal string, so an untouched page posts "0".
	 */
	int visibleIndex = 0;
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_add_circle;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard from the content field whenever the page leaves the foreground.
		hideKeyboard(contentEdit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_circle_add);
		showLeftButton();
		
		ScrollView layout = (ScrollView) findViewById(R.id.scrollview_layout);
		layout.setOnTouchListener(new PageAddCircleHideKeyboardListener(this));
		
		visibleValueView = (TextView) findViewById(R.id.item_visible_value);
		locationView = (TextView) findViewById(R.id.item_location_value);
		
		contentEdit = (EditText) findViewById(R.id.edit_content);
		locationProgress = (ProgressBar) findViewById(R.id.location_progressbar);
		
		View.OnClickListener requestClickListener = new PageAddCircleRequestClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(requestClickListener);
		
		imageListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		imageAdapter = new PhotoEditAdapter(mContext, mVolleyHelper);
		imageListView.setAdapter(imageAdapter);
		imageListView.setOnTouchListener(new PageAddCircleConsumeTouchListener(this));
		imageListView.setOnItemClickListener(new PageAddCircleItemClickListener(this));
		imageAdapter.setClickListener(new PageAddCircleImageClickListener(this));
		
		//可见权限
		findViewById(R.id.item_visible_layout).setOnClickListener(new PageAddCircleVisibleClickListener(this));
		//发送地点
		findViewById(R.id.item_local_layout).setOnClickListener(new PageAddCircleLocationClickListener(this));
		
		// Seeds the strip with a list holding a single type 5 entry before any photo is picked.
		setImages(null);
	}
	
	@Override
	protected void onReceiveMsg(String message, HashMap value) {
		if(message != null) {
			if(message.equalsIgnoreCase("onLocation")) {
				// The address is read from UserInfoManager, not from the message map; a blank
				// address is shown as a fixed string resource instead.
				locationProgress.setVisibility(View.GONE);
				
				String address = UserInfoManager.getBdyAddress();
				if(CommonUtils.isBlank(address)) {
					address = getString(R.string.string_text_address_null);
				}
				locationView.setText(address);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 4660:
			if(data != null) {
				// A missing extra gives 0; the value indexes a three-element label array, so it
				// must be 0, 1 or 2, and the same index is later sent as the "visible" param.
				visibleIndex = data.getIntExtra("visible", 0);
				String[] visibleAry = new String[]{getString(R.string.string_text_public),
						getString(R.string.string_text_friend),
						getString(R.string.string_text_secury)};
				visibleValueView.setText(visibleAry[visibleIndex]);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected int getPickerSize() {
		// Number of photos the picker may still return: with 3 adapter items (2 photos plus the
		// type 5 entry) it allows 9 - 3 + 1 = 7, and with only the type 5 entry it allows 9.
		return 9-imageAdapter.getCount()+1;
	}
	
	@Override
	protected void onImagePicked(List pictures) {
		// A null or empty pick leaves the strip unchanged.
		if(pictures != null && pictures.size() > 0) {
			ArrayList<ImageEntity> localFiles = new ArrayList<ImageEntity>();
			List<ImageEntity> data = imageAdapter.getItems();
			for(int i=0;i<data.size();i++) {
				ImageEntity image = data.get(i);
				// Only type 0 entries are carried over, so the trailing type 5 entry is dropped
				// here and re-added by setImages() if the result stays under nine items.
				if(image.type == 0) {
					localFiles.add(image);
				}
			}
			
			for(int i=0;i<pictures.size();i++) {
				String filePath = (String) pictures.get(i);
				ImageEntity image = new ImageEntity();
				image.type = 0;
				image.desc_url = "http://127.0.0.1:8080/" + filePath;
				localFiles.add(image);
			}
			setImages(localFiles);
		}
	}
	
	final void setImages(ArrayList<ImageEntity> images) {
		if(images == null) {
			images = new ArrayList<ImageEntity>();
			ImageEntity entity = new ImageEntity();
			entity.type = 5;
			images.add(entity);
		}
		else {
			// The type 5 entry is appended to the given list in place only while it holds fewer
			// than nine items: 2 kept plus 3 picked gives 6 items, while 9 photos stay at 9 with
			// no extra entry.
			if(images.size() < 9) {
				ImageEntity entity = new ImageEntity();
				entity.type = 5;
				images.add(entity);
			}
		}
		// The adapter is cleared and refilled from this list, so the list passed in becomes the
		// full strip contents.
		imageAdapter.clearItems(false);
		imageAdapter.addItems(images);
	}
	
	@Override
	protected void request() {
		String contentText = contentEdit.getText().toString();
		// Blank text stops the send with a toast, so photos alone cannot be posted.
		if(CommonUtils.isBlank(contentText)) {
			showToast(R.string.string_text_share_null);
			return;
		}
		
		hideKeyboard(contentEdit);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("content", contentText);
		param.put("latitude", UserInfoManager.getBdyLatitude());
		param.put("longitude", UserInfoManager.getBdyLongitude());
		param.put("location", UserInfoManager.getBdyAddress());
		// Location fields are read from UserInfoManager at send time, whether or not the location
		// message has arrived yet.
		param.put("visible", ""+visibleIndex);
		param.put("device", CommonUtils.getDeviceModel());
		
		LoadingEntity loadingEntity = new LoadingEntity(R.string.string_toast_sending,
				R.string.string_toast_send_succ,R.string.string_toast_send_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.addJsonParam("circle.AddCircle", param);
		requestHttp(request);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		if(request.isSuccess()) {
			//上传多张图片
			CircleEntity entity = (CircleEntity) request.getExtra("circle.AddCircle");
			// Uploads run only when the response holds a post with a non-blank id and the strip
			// has more than one item; a count of one means only the type 5 entry is present.
			if(entity != null && CommonUtils.isNotBlank(entity.strId) && imageAdapter.getCount() > 1) {
				HashMap<String, String> uploadMap = new HashMap<String, String>();
				List<ImageEntity> imgList = imageAdapter.getItems();
				
				UserEntity user = UserInfoManager.getUserInfo();
				for(int i=0;i<imgList.size();i++) {
					ImageEntity image = imgList.get(i);
					if(image.type == 0) {
						String local_path = image.desc_url;
						if(local_path.contains("http://127.0.0.1:8080/")) {
							String value = local_path.replace("http://127.0.0.1:8080/", "");
							// Each key is built from the action name, the current user's id and
							// the entry's position i in the strip, so keys differ per photo; the
							// value is the bare local path.
							String key = CommonUtils.buildImageFileName("circle.AddCircle", user.strId, i);
							uploadMap.put(key, value);
						}
					}
				}
				
				if(uploadMap.size() > 0) {
					// Files are posted against the server-assigned post id, not the user id.
					postFileMap("circle.AddCircle", entity.strId, uploadMap);
				}
			}
			
			//通知上一页刷新
			CommonUtils.broadcastAction(mContext, "circle.AddCircle");
			// The broadcast just above fires on every success, with or without photos, and
			// PageCircle's onReceiveMsg reloads its list on it; a failed request does nothing
			// here.
			onFinishWithDelay();
		}
	}
}
