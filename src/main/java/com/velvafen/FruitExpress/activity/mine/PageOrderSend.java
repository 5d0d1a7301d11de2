/*
 * Form for marking an order as sent, with courier name, tracking number, an optional message and
 * an optional photo. request() checks the fields and posts "order.UpdateStatus" with status "1"
 * and the order id from the intent. It attaches the photo chosen in onImagePicked when there is
 * one. On success it broadcasts "order.UpdateStatus" so the order lists reload, then closes after
 * a delay.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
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

public class PageOrderSend extends SwipeBackActivity {

	EditText expressName;
	EditText expressPostId;
	EditText textEdit;
	/**
	 * Path of the picked photo; it stays null until an image is picked and decides whether a file
	 * is uploaded.
	 */
	String filePath = null;

	@Override
	public void onPause() {
		super.onPause();
		// All three text fields drop the keyboard when the page pauses.
		hideKeyboard(textEdit);
		hideKeyboard(expressName);
		hideKeyboard(expressPostId);
	}

	/**
	 * 配货照片
	 */
	private ImageView itemImage;

	private String orderId;

	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_order_send;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_order_send);
		showLeftButton();
		expressName = (EditText) findViewById(R.id.express_name);
		expressPostId = (EditText) findViewById(R.id.express_postid);
		initClearBtn(R.id.button_clear_name, expressName);
		initClearBtn(R.id.button_clear_id, expressPostId);
		textEdit = (EditText) findViewById(R.id.text_edit);
		findViewById(R.id.btn_submit).setOnClickListener(
				new SendOrderClickListener(this));
		itemImage = (ImageView) findViewById(R.id.item_image);
		itemImage.setOnClickListener(new SendKeyboardPhotoListener(this));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays null without extras, and is then sent as a null order_id.
			orderId = bundle.getString("orderId");
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onImagePicked(List imageList) {
		// Only the first picked image is kept; an empty list keeps the earlier choice.
		if (imageList != null && imageList.size() > 0) {
			filePath = (String) imageList.get(0);
			Logger.debug(TAG, "filePath = " + filePath);
			// The preview is loaded from a local address built from the picked file path.
			mVolleyHelper.loadImage("http://127.0.0.1:8080/"
					+ filePath, itemImage,
					R.drawable.ic_default_image);
		}
	}

	@Override
	protected void request() {
		// The courier name is checked before the tracking number, so with both empty only the name
		// toast shows.
		String expressNamestr = expressName.getText().toString();
		if (expressNamestr == null || expressNamestr.length() == 0) {
			showToast(R.string.string_express_name);
			return;
		}
		String strPostId = expressPostId.getText().toString();
		if (strPostId == null || strPostId.length() == 0) {
			showToast(R.string.string_express_id);
			return;
		}
		String text = textEdit.getText().toString();
		// A blank message falls back to the default send text.
		if (CommonUtils.isBlank(text)) {
			text = getString(R.string.string_text_for_send);
		}
		hideKeyboard(textEdit);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", text);
		params.put("express_name", expressNamestr);
		params.put("express_postid", strPostId);
		params.put("status", "1");
		params.put("order_id", orderId);
		params.put("opType", "order.UpdateStatus");
		LoadingEntity entity = new LoadingEntity(
				R.string.string_toast_submmiting,
				R.string.string_toast_submmit_succ,
				R.string.string_toast_submmit_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = entity;
		if (!CommonUtils.isBlank(filePath)) {
			HashMap<String, String> fileMap = new HashMap<String, String>();
			// The upload name is built from the action name, the current user id and index 0.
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
