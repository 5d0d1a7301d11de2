/*
 * Lets the user write a verification message and send an add-friend request to the user whose id
 * arrives in the "friendId" intent extra. The right-hand title button triggers onRight, which
 * posts "sns.AddFriend" with the message, the current user's name and the friend id. On success,
 * requestFinish closes the page after a delay.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.widget.EditText;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageSendValidMsg extends SwipeBackActivity {
	String friendId;
	EditText messageInput;
	
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_sendvalid;
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(messageInput);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_sendvalid);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Without extras, friendId stays null and is put into the request as is.
			friendId = extras.getString("friendId");
		}
		showLeftButton();
		showRightButton();
		// Index 1 selects the right-hand button made visible just above.
		setButtonTitle(1, R.string.string_button_send);
		messageInput = (EditText) findViewById(R.id.text_edit);
		initClearBtn(R.id.button_clear_content, messageInput);
		showKeyboard(messageInput);
	}

	@Override
	protected void onRight() {
		String msg = messageInput.getText().toString();
		// An empty or blank message is replaced by the default greeting string, so some message is
		// always sent.
		if(CommonUtils.isBlank(msg)) {
			msg = getString(R.string.string_text_sendhi);
		}
		hideKeyboard(messageInput);
		LoadingEntity loadingEntity = new LoadingEntity(
				R.string.string_toast_sending, 
				R.string.string_toast_send_succ, 
				R.string.string_toast_send_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		// Set so requestFinish can recognise this reply and close the page.
		request.description = "sns.AddFriend";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		params.put("name", UserInfoManager.getUserInfo().user_name);
		params.put("friend_id", friendId);
		request.addJsonParam("sns.AddFriend", params);
		requestHttp(request);
	}
	
	@Override
	protected void requestFinish(NetworkRequest request) {
		if(request.isSuccess()) {
			if(request.description.equalsIgnoreCase("sns.AddFriend")) {
				onFinishWithDelay();
			}
		}
	}
	
}
