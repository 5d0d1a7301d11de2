/*
 * Form for confirming an order, sent as "order.UpdateStatus" with status "2". The message is one
 * of the preset texts picked by tapping a row. Without a preset it is the typed text, and without
 * typed text a default thanks string. A photo picked in onImagePicked is attached when present. On
 * success the page broadcasts "order.UpdateStatus" so order lists reload, then closes after a
 * delay.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class PageOrderSure extends SwipeBackActivity {

	EditText textEdit;
	/**
	 * Checkmark views matched by index to checkLayoutIds; the same index picks the text from
	 * order_memory_array in request().
	 */
	private static final int[] checkIds = { R.id.item_check1,
			R.id.item_check2, R.id.item_check3, R.id.item_check4 };

	private static final int[] checkLayoutIds = { R.id.item_check_layout1,
			R.id.item_check_layout2, R.id.item_check_layout3,
			R.id.item_check_layout4 };

	/**
	 * -1 means no preset is chosen; no code here resets it once a row is tapped.
	 */
	private int selectedIndex = -1;
	String filePath = null;

	/**
	 * 配货照片
	 */
	private ImageView itemImage;

	private String orderId;

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(textEdit);
	}

	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_order_sure;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_order_sure);
		showLeftButton();

		textEdit = (EditText) findViewById(R.id.text_edit);
		findViewById(R.id.btn_submit).setOnClickListener(
				new SureOrderClickListener(this));
		itemImage = (ImageView) findViewById(R.id.item_image);
		itemImage.setOnClickListener(new SureKeyboardPhotoListener(this));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
		}

		for (int i = 0; i < checkLayoutIds.length; i++) {
			 // Row i passes i to its listener, so tapping the third row selects index 2.
			 findViewById(checkLayoutIds[i]).setOnClickListener(new
			 SureTypeClickListener(this, i));
		}
	}

	/**
	 * Shows only the chosen row's checkmark; for example, index 1 shows item_check2 and hides the
	 * other three.
	 */
	final void selectMemory(int index) {
		selectedIndex = index;
		for (int i = 0; i < checkIds.length; i++) {
			ImageView image = (ImageView) findViewById(checkIds[i]);
			if (i == index) {
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onImagePicked(List imageList) {
		// Only the first picked image is kept; an empty list keeps the earlier choice.
		if (imageList != null && imageList.size() > 0) {
			filePath = (String) imageList.get(0);
			Logger.debug(TAG, "filePath = " + filePath);
			mVolleyHelper.loadImage("http://127.0.0.1:8080/"
					+ filePath, itemImage,
					R.drawable.ic_default_image);
		}
	}

	@Override
	protected void request() {
		String str = null;
		// A chosen preset wins, and any typed text is then ignored.
		if (selectedIndex == -1) {
			str = textEdit.getText().toString();
			if (CommonUtils.isBlank(str)) {
				str = getString(R.string.string_text_for_thanks);
			}
		} else {
			str = getResources().getStringArray(R.array.order_memory_array)[selectedIndex];
		}
		hideKeyboard(textEdit);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", str);
		params.put("status", "2");
		params.put("order_id", orderId);
		params.put("opType", "order.UpdateStatus");
		LoadingEntity entity = new LoadingEntity(
				R.string.string_toast_submmiting,
				R.string.string_toast_submmit_succ,
				R.string.string_toast_submmit_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = entity;
		// The photo is uploaded only when one was picked; its name comes from the action name, the
		// user id and index 0.
		if (!CommonUtils.isBlank(filePath)) {
			HashMap<String, String> fileMap = new HashMap<String, String>();
			String fileName = CommonUtils.buildImageFileName(
					"order.UpdateStatus", UserInfoManager
							.getUserInfo().strId, 0);
			fileMap.put(fileName, filePath);
			request.putParam("fileMap", fileMap);
		}
		request.addJsonParam("order.UpdateStatus", params);
		requestHttp(request);
	}

	@Override
	protected void requestFinish(NetworkRequest networkRequest) {
		// A failed submit leaves the page open so it can be sent again.
		if (networkRequest.isSuccess()) {
			// 刷新订单列表
			CommonUtils.broadcastAction(mContext,
					"order.UpdateStatus");

			onFinishWithDelay();
		}
	}
}
