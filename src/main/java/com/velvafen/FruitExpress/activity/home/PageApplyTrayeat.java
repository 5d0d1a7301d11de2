/*
 * Shows the fruit passed in as "entity" and lets the user apply for a tasting of it. onCreate
 * shows the name, the first image and a struck-through old price, and loads the saved address. It
 * then calls request to fetch the applicant count and follow state. submitApply requires, in
 * order, that isFollowed and isPacked are true and that an address is loaded before it posts
 * tryeat.AddTryeat. requestFinish updates the count and follow state, and closes the page after a
 * successful application.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.FollowEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageApplyTrayeat extends SwipeBackActivity {
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}
	private FruitEntity fruit;
	private View addressDetailLayout;
	private TextView userNameView;
	private TextView userMobileView;
	private TextView addressView;
	private TextView tipView;
	/**
	 * Stores the result in address, which submitApply checks, and shows either the address block
	 * or the tip depending on whether an entity came back.
	 */
	private void loadAddress(){
		address = AddressEntity.load();
		if(address != null){
			userNameView.setText(address.name);
			userMobileView.setText(address.phone);
			addressView.setText(address.address);
			addressDetailLayout.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		}else{
			tipView.setVisibility(View.VISIBLE);
			addressDetailLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 110 reloads the saved address whatever the result code is.
		if(requestCode == 110){
			loadAddress();
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.page_apply_tryeat;
	}
	
	boolean isFollowed = false;
	boolean isPacked = false;
	AddressEntity address;
	TextView applyCountView;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_apply_tryeat);
		showLeftButton();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// The fruit's strId is later used by request, followFruit and submitApply.
			fruit = (FruitEntity)bundle.getSerializable("entity");
			TextView nameView = (TextView)findViewById(R.id.item_name);
			nameView.setText(fruit.name);
			ImageView imageView = (ImageView)findViewById(R.id.item_icon);
			if(fruit.imageList != null && fruit.imageList.size() > 0){
				ImageEntity entity = fruit.imageList.get(0);
				// Only the first image is loaded, with the advertising background drawable as the
				// placeholder.
				mVolleyHelper.loadImage(entity.getDescUrl(1), imageView, R.drawable.ic_advertising_bg);
			}
			TextView opriceView = (TextView)findViewById(R.id.item_oldprice);
			opriceView.setText(String.format(getString(R.string.string_format_oldprices), fruit.old_price));
			int flags = Paint.STRIKE_THRU_TEXT_FLAG; // 删除线（中间一根线）
			int flags2 = Paint.ANTI_ALIAS_FLAG; // 抗锯齿
			// setFlags replaces the paint's flags, so strike-through and anti-aliasing are
			// combined into one value.
			opriceView.getPaint().setFlags(flags | flags2);
			
			addressDetailLayout = findViewById(R.id.item_address_detail);
			userNameView = (TextView)findViewById(R.id.item_user_name);
			userMobileView = (TextView)findViewById(R.id.item_user_mobile);
			addressView = (TextView)findViewById(R.id.item_address);
			tipView = (TextView)findViewById(R.id.item_tip);
			applyCountView = (TextView)findViewById(R.id.item_man);
			findViewById(R.id.item_address_layout).setOnClickListener(new SelectAddressClickListener(this));
			findViewById(R.id.item_button).setOnClickListener(new ApplyClickListener(this));
			findViewById(R.id.btn_submit).setOnClickListener(new ApplySubmitClickListener(this));
			findViewById(R.id.item_pack_layout).setOnClickListener(new RedpackageEntryClickListener(this));
			loadAddress();
		}
		request();
	}
	
	/**
	 * Each missing condition shows its own toast and stops the request; only when all three hold
	 * is the fruit id sent with the address id.
	 */
	protected void submitApply(){
		if(!isFollowed){
			showToast(R.string.string_toast_follow);
		}else if(!isPacked){
			showToast(R.string.string_toast_pack);
		}else if(address == null){
			showToast(R.string.string_toast_select_address);
		}else{
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = new LoadingEntity(
					R.string.string_toast_applying,
					R.string.string_toast_apply_suc,
					R.string.string_toast_apply_fail
					);
			request.description = "tryeat.AddTryeat";
			HashMap params = new HashMap();
			params.put("fruit_id", fruit.strId);
			params.put("address_id", address.strId);
			request.addJsonParam("tryeat.AddTryeat", params);
			requestHttp(request);
		}
	}
	
	@Override
	protected void request(){
		NetworkRequest request = new NetworkRequest();
		// The no-argument LoadingEntity is used for this background fetch, unlike the follow and
		// apply calls, which pass their own messages.
		LoadingEntity entity = new LoadingEntity();
		request.loadingEntity = entity;
		request.description = "tryeat.GetTryeatCount";
		HashMap params = new HashMap();
		params.put("fruit_id", fruit.strId);
		request.addJsonParam("tryeat.GetTryeatCount", params);
		requestHttp(request);
	}
	
	protected void followFruit(){
		NetworkRequest request = new NetworkRequest();
		LoadingEntity entity = new LoadingEntity(
				R.string.string_toast_followsing,
				R.string.string_toast_follows_succ,
				R.string.string_toast_follows_fail
				);
		request.loadingEntity = entity;
		request.description = "fruit.AddFruitFollow";
		HashMap params = new HashMap();
		params.put("fruit_id", fruit.strId);
		request.addJsonParam("fruit.AddFruitFollow", params);
		requestHttp(request);
	}
	
	
	
	@Override
	protected void requestFinish(NetworkRequest request){
		if(request.isSuccess()){
			if(request.description.equalsIgnoreCase("tryeat.GetTryeatCount")){
				if(request.isSuccess()){
					// The count fills the applicant line; for example, 12 gives 已有12人申请.
					int count = request.getDataInt("apply_count");
					applyCountView.setText("已有" + count + "人申请");
					// is_follow 1 marks the fruit as already followed; the button text changes
					// only in that case.
					isFollowed = (request.getDataInt("is_follow") == 1);
					if(isFollowed){
						Button button = (Button)findViewById(R.id.item_button);
						button.setText("已关注");
					}
				}
			}else if(request.description.equalsIgnoreCase("fruit.AddFruitFollow")){
				if(request.isSuccess()){
					FollowEntity entity = (FollowEntity)request.getExtra("fruit.AddFruitFollow");
					if(entity != null){
						// The server's answer replaces the local follow state, which submitApply
						// checks.
						isFollowed = entity.isFollow;
						if(isFollowed){
							Button button = (Button)findViewById(R.id.item_button);
							button.setText("已关注");
						}
					}
				}
			}else if(request.description.equalsIgnoreCase("tryeat.AddTryeat")){
				if(request.isSuccess()){
					// Broadcasts the application so other pages can react, then closes after a
					// delay.
					CommonUtils.broadcastAction(mContext, "tryeat.AddTryeat");
					onFinishWithDelay();
				}
			}
		}
	}
}
