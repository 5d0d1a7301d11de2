/*
 * Lets the user add a note and an optional photo to an order and submits them as an
 * "order.UpdateStatus" request with status "4". The order id comes from the intent extras, and the
 * photo path from onImagePicked. A blank note is replaced by a stock finish text. On success the
 * page broadcasts "order.UpdateStatus", so an open detail page reloads, and then closes itself
 * after a delay.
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

/**
 * 完成订单的界面
 */
public class PageOrderFinish extends SwipeBackActivity {

	/**
	 * Stays null when the intent has no extras, and is then sent as a null order_id.
	 */
	private String orderId;
	private ImageView imageView;
	EditText editText;
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard for the note box whenever the page loses the foreground.
		hideKeyboard(editText);
	}
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_order_finish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle(R.string.string_title_order_finish);
		this.showLeftButton();
		editText = (EditText)this.findViewById(R.id.text_edit);
		this.findViewById(R.id.btn_submit).setOnClickListener(new OrderFinishClickListener(this));
		
		imageView = (ImageView)this.findViewById(R.id.item_image);
		imageView.setOnClickListener(new OrderFinishPhotoListener(this));
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			orderId = extras.getString("orderId");
		}
	}

	/**
	 * Set by onImagePicked; request() uploads it only when it is not blank.
	 */
	String filePath = null;
	
	@Override
	protected void onImagePicked(List pickedFiles) {
		// Only the first picked file is used, and it is previewed via a loopback HTTP prefix plus
		// the path.
		if (pickedFiles != null && pickedFiles.size() > 0) {
			filePath = (String) pickedFiles.get(0);
			Logger.debug(TAG, "filePath = " + filePath);
			String url = "http://127.0.0.1:8080/" + filePath;
			this.mVolleyHelper.loadImage(url, imageView, R.drawable.ic_default_image);
		}
	}
	
	@Override
	protected void request() {
		String text = editText.getText().toString();
		if (CommonUtils.isBlank(text)) {
			text = getString(R.string.string_text_for_finish);
		}
		
		//隐藏键盘
		hideKeyboard(editText);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", text);
		params.put("status", "4");
		params.put("order_id", orderId);
		params.put("opType", "order.UpdateStatus");
		
		LoadingEntity loadingEntity = new LoadingEntity(
				R.string.string_toast_submmiting, 
				R.string.string_toast_submmit_succ, 
				R.string.string_toast_submmit_fail);
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		
		if (!CommonUtils.isBlank(filePath)) {
			HashMap<String, String> fileMap = new HashMap<String, String>();
			// The upload name is built from the op type and the logged-in user's id, so a user
			// must be logged in here.
			String name = CommonUtils.buildImageFileName("order.UpdateStatus", UserInfoManager.getUserInfo().strId, 0);
			fileMap.put(name, filePath);
			request.putParam("fileMap", fileMap);
		}
		
		request.addJsonParam("order.UpdateStatus", params);
		requestHttp(request);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		// On failure the page stays open so the user can submit again.
		if (request.isSuccess()) {
			CommonUtils.broadcastAction(this.mContext, "order.UpdateStatus");
			this.onFinishWithDelay();
		}
	}
	
}
