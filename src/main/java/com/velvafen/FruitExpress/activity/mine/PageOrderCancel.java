/*
 * Lets the user give a reason for cancelling one order, attach an optional photo, and submit both
 * as an "order.UpdateStatus" request. onCreate reads the order id and a host flag from the intent
 * extras. When host is set, it relabels the three reason rows from the host-side string array.
 * Each row listener is built with its row index, and setSelectedIndex records the choice and moves
 * the check mark. request() turns the choice into the message text and sends it with any picked
 * photo. On success, requestFinish broadcasts "order.UpdateStatus", the description
 * PageOrderDetail.onReceiveMsg reloads on, and then closes the page.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 取消订单的界面
 */
public class PageOrderCancel extends SwipeBackActivity {

	/**
	 * Stays null when the intent has no extras, and is then sent as a null order_id.
	 */
	private String orderId;
	/**
	 * These three arrays run in parallel: index i names the text, check icon and tappable layout
	 * of reason row i.
	 */
	private final static int[] textIds = {R.id.item_text1, R.id.item_text2, R.id.item_text3};
	private final static int[] checkIconIds = {R.id.item_check1, R.id.item_check2, R.id.item_check3};
	private final static int[] checkLayoutIds = {R.id.item_check_layout1, R.id.item_check_layout2, R.id.item_check_layout3};
	
	private ImageView imageView;
	EditText editText;
	
	/**
	 * When true, the host-side reason array is used and the request sends status "5" instead of
	 * "3".
	 */
	private boolean host = false;
	/**
	 * Starts at 0, so the first reason is sent if the user taps nothing; -1 selects the typed text
	 * instead.
	 */
	private int selectedIndex = 0;
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard for the edit box whenever the page loses the foreground.
		hideKeyboard(editText);
	}
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_order_cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle(R.string.string_title_order_cancel);
		this.showLeftButton();
		editText = (EditText)this.findViewById(R.id.text_edit);
		this.findViewById(R.id.btn_submit).setOnClickListener(new OrderCancelClickListener(this));
		
		imageView = (ImageView)this.findViewById(R.id.item_image);
		imageView.setOnClickListener(new OrderCancelPhotoListener(this));
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			orderId = extras.getString("orderId");
			host = extras.getBoolean("host");
			
			// order_mancancel_array needs at least textIds.length (3) entries, or the loop runs
			// past its end.
			if (host) {
				String[] arrays = getResources().getStringArray(R.array.order_mancancel_array);
				for(int i = 0, j = textIds.length; i < j; i++) {
					TextView textView = (TextView)findViewById(textIds[i]);
					textView.setText(arrays[i]);
				}
			}
		}
		
		// Passes each row its index i, which is the index later handed to setSelectedIndex and
		// used to read the reason arrays.
		for(int i = 0, j = checkLayoutIds.length; i < j; i++) {
			View layout = this.findViewById(checkLayoutIds[i]);
			layout.setOnClickListener(new OrderCancelItemListener(this, i));
		}
	}

	/**
	 * Shows only the check icon at index and hides the rest. For example, index 1 shows
	 * item_check2 and hides item_check1 and item_check3. An index outside 0..2 hides all three.
	 */
	final void setSelectedIndex(int index) {
		selectedIndex = index;
		
		for(int i = 0, j = checkIconIds.length; i < j; i++) {
			ImageView imageView = (ImageView)findViewById(checkIconIds[i]);
			if (i == index) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Set by onImagePicked and read by request(), which uploads the file only when this is not
	 * blank.
	 */
	String filePath = null;
	
	@Override
	protected void onImagePicked(List pickedFiles) {
		// Only the first picked file is kept; a later pick replaces the earlier one.
		if (pickedFiles != null && pickedFiles.size() > 0) {
			filePath = (String) pickedFiles.get(0);
			Logger.debug(TAG, "filePath = " + filePath);
			// Builds the preview URL by appending the local path to a loopback HTTP prefix and
			// loads it into the tappable image.
			String url = "http://127.0.0.1:8080/" + filePath;
			this.mVolleyHelper.loadImage(url, imageView, R.drawable.ic_default_image);
		}
	}
	
	@Override
	protected void request() {
		String text = "";
		
		// With the free-text choice, a blank entry falls back to the stock thanks string so the
		// message is never empty.
		if (selectedIndex == -1) {
			text = editText.getText().toString();
			if (CommonUtils.isBlank(text)) {
				text = getString(R.string.string_text_for_thanks);
			}
		} else {
			String[] arrays = getResources().getStringArray(R.array.order_cancel_array);
			text = arrays[selectedIndex];
			
			// The buyer text is read first and then replaced for hosts. Both arrays are read with
			// the same selectedIndex, so each needs an entry at that index.
			if (host) {
				arrays = getResources().getStringArray(R.array.order_mancancel_array);
				text = arrays[selectedIndex];
			}
		}
		
		//隐藏键盘
		hideKeyboard(editText);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", text);
		// The status code depends only on the host flag: "5" for host, "3" otherwise.
		params.put("status", host ? "5" : "3");
		params.put("order_id", orderId);
		params.put("opType", "order.UpdateStatus");
		
		LoadingEntity loadingEntity = new LoadingEntity(
				R.string.string_toast_submmiting, 
				R.string.string_toast_submmit_succ, 
				R.string.string_toast_submmit_fail);
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		
		// The file is keyed by a name built from the op type and the logged-in user's id, so
		// getUserInfo() must return a user here.
		if (!CommonUtils.isBlank(filePath)) {
			HashMap<String, String> fileMap = new HashMap<String, String>();
			String name = CommonUtils.buildImageFileName("order.UpdateStatus", UserInfoManager.getUserInfo().strId, 0);
			fileMap.put(name, filePath);
			request.putParam("fileMap", fileMap);
		}
		
		request.addJsonParam("order.UpdateStatus", params);
		requestHttp(request);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		// Nothing happens on failure, so the page stays open and the user can submit again.
		if (request.isSuccess()) {
			CommonUtils.broadcastAction(this.mContext, "order.UpdateStatus");
			this.onFinishWithDelay();
		}
	}

}
