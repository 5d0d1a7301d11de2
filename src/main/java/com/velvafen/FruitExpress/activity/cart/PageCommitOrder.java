/*
 * Builds and submits an order, either for a single fruit passed in the "fruit" extra or for the
 * checked cart items, then drives payment and an optional red-package reward. onCreate fills the
 * list and loads the saved address before calling loadMaxRedPack, whose request is sized from the
 * checked total. That response sets redPackage, and refreshTotals shows the price after the
 * package discount. request groups the items by store into one order.AddOrder call; on success
 * requestFinish starts payment on a background thread, and handlePayResult either requests red
 * packages or shows a result dialog.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.OrderAdapter;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AlertDialogHelper;
import com.velvafen.emoji.entity.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageCommitOrder extends SwipeBackActivity {
	private TextView totalText;
	private TextView saveText;
	private EditText remarkEdit;

	/**
	 * Set only when a single fruit is bought directly; when null the items come from the cart,
	 * selection is enabled, and ordered items are deleted from the cart after success.
	 */
	private FruitEntity fruit;
	/**
	 * Order ids taken from the order.AddOrder response data.
	 */
	JSONArray orderIdList;
	private TextView packValue;

	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;

	/**
	 * redirectUrl and outTradeNo come from the order response; a successful payment leads to
	 * red-package generation only when both are non-blank.
	 */
	String redirectUrl;
	private String outTradeNo;
	AddressEntity address;
	OrderAdapter orderAdapter;
	/**
	 * Red package applied to the order; refreshTotals sets it to null whenever the current checked
	 * total no longer allows it.
	 */
	RedPackageEntity redPackage;

	@Override
	public void onPause() {
		super.onPause();
		this.hideKeyboard(remarkEdit);
	}

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_commit_order;
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		return new OrderAdapter(this, this.mVolleyHelper);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_commit_order);
		showLeftButton();
		fruit = (FruitEntity) this.getIntent().getSerializableExtra("fruit");
		mListView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.header_order_layout, null);
		mListView.addHeaderView(headView);
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_order_layout, null);
		footerView.findViewById(R.id.item_pack_layout).setOnClickListener(new CommitOrderRedPackageClickListener(this));
		packValue = (TextView) footerView.findViewById(R.id.item_pack_value);
		mListView.addFooterView(footerView);

		orderAdapter = (OrderAdapter) getMyAdapter();
		orderAdapter.setEditMode(true);
		// Selection is enabled only in the cart flow, where fruit is null.
		orderAdapter.setSelectable(fruit == null);
		orderAdapter.setListener(new CommitOrderCheckChangeListener(this));
		mListView.setAdapter(orderAdapter);
		mListView.setOnItemClickListener(new OrderItemClickLogger(this));
		remarkEdit = (EditText) findViewById(R.id.text_edit);
		totalText = (TextView) findViewById(R.id.item_total_bottom);
		saveText = (TextView) findViewById(R.id.item_save_bottom);
		View submitButton = findViewById(R.id.btn_submit_bottom);
		submitButton.setOnClickListener(new BuyFruitClickListener(this));
		// bindViews must run before loadAddress, since loadAddress writes into the header text
		// views that bindViews looks up.
		bindViews(headView, footerView);

		loadAddress();
		if (fruit != null) {
			// A directly bought fruit is forced to checked so that the totals, which count only
			// checked items, include it.
			fruit.isCheck = true;
			ArrayList<FruitEntity> list = new ArrayList<FruitEntity>();
			list.add(fruit);
			orderAdapter.addItems(list);
			refreshTotals();
		} else {
			loadCartItems();
		}
		// Runs after the items are in the adapter, because its money parameter is derived from the
		// checked total.
		loadMaxRedPack();
	}

	final void refreshTotals() {
		// A package that no longer fits the checked total is dropped to null here, and the row
		// then shows that no package is available.
		if (redPackage != null && canUseRedPack(redPackage.money)) {
			packValue.setText(redPackage.money + "元");
		} else {
			redPackage = null;
			packValue.setText("暂无可用红包");
		}
		List<FruitEntity> list = orderAdapter.getItems();
		// An empty list leaves the previous total and saving texts unchanged.
		if (list != null && list.size() != 0) {
			float savePrice = 0;
			float totalPrice = 0;
			for (FruitEntity entity : list) {
				if (entity.isCheck) {
					totalPrice += Float.parseFloat(entity.price) * entity.nCount;
					savePrice += Float.parseFloat(entity.old_price) * entity.nCount;
				}
			}

			// The package money is subtracted after the old-price base is summed, so the saving
			// shown includes the discount. Example: one checked item at price 40 (old 50) with
			// count 2 gives a total of 80; int(80/8) is 10, so a 10 package applies, the total
			// becomes 70 and the saving 100 - 70 = 30.
			if (redPackage != null && canUseRedPack(redPackage.money)) {
				totalPrice -= redPackage.money * 1.0;
			}
			totalText.setText(String.format(this.getString(R.string.string_format_total), totalPrice));
			saveText.setText(String.format(this.getString(R.string.string_format_save), savePrice - totalPrice));
		}
	}

	/**
	 * Same sum as refreshTotals but without old prices or the package; canUseRedPack and
	 * loadMaxRedPack both divide this value by 8.
	 */
	final float calcCheckedTotal() {
		List<FruitEntity> list = orderAdapter.getItems();
		float totalPrice = 0;
		if (list != null && list.size() != 0) {
			for (FruitEntity entity : list) {
				if (entity.isCheck) {
					totalPrice += Float.parseFloat(entity.price) * entity.nCount;
				}
			}
		}
		return totalPrice;
	}

	private void loadCartItems() {
		ArrayList<FruitEntity> list = GlobalDatas.getCartList(true);
		ArrayList<FruitEntity> checkList = new ArrayList<FruitEntity>();
		// Only checked cart items go into the order, matching the count shown on the cart's buy
		// button.
		for (FruitEntity entity : list) {
			if (entity.isCheck) {
				checkList.add(entity);
			}
		}
		orderAdapter.addItems(checkList);
		refreshTotals();
	}

	private void loadAddress() {
		address = AddressEntity.load();
		// Without a saved address the name row shows a prompt and the phone and address rows are
		// hidden; request refuses to submit in that case.
		if (address != null) {
			nameText.setText(address.name);
			phoneText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			phoneText.setText(address.phone);
			addressText.setText(address.address);
		} else {
			nameText.setText(R.string.string_text_address_notadd);
			phoneText.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
		}
	}

	private void bindViews(View headView, View footerView) {
		nameText = (TextView) headView.findViewById(R.id.item_name);
		phoneText = (TextView) headView.findViewById(R.id.item_phone);
		addressText = (TextView) headView.findViewById(R.id.item_address);
		headView.findViewById(R.id.item_location_layout).setOnClickListener(new SelectAddressClickListener(this));
		footerView.findViewById(R.id.item_express_layout).setOnClickListener(new NoOpCommitOrderClickListener(this));
		footerView.findViewById(R.id.item_pay_layout).setOnClickListener(new NoOpCommitOrderClickListener2(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10001 returns the chosen red package under "pack", and a null intent keeps
		// the current package. Any other request code, whatever the result code, reloads the saved
		// address.
		if (requestCode == 10001) {
			if (data != null) {
				redPackage = (RedPackageEntity) data.getSerializableExtra("pack");
				refreshTotals();
			}
		} else {
			loadAddress();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onReceiveMsg(String id, HashMap data) {
		if (id != null) {
			// Broadcast by PageAddressList when the deleted address was the saved one, so the
			// header drops it.
			if (id.equalsIgnoreCase("store.DelAddress")) {
				loadAddress();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void request() {
		if (address == null) {
			showToast(R.string.string_text_address_address_null);
			return;
		}
		String remark = remarkEdit.getText().toString();
		// A blank remark is replaced by a default string resource before sending.
		if (CommonUtils.isBlank(remark)) {
			remark = getString(R.string.string_text_for_store_user);
		}

		// Groups the item maps by store id so that each store gets one order entry.
		HashMap<String, List> storeMap = new HashMap<String, List>();
		for (FruitEntity entity : (List<FruitEntity>) orderAdapter.getItems()) {
			// Only the first image is sent, so each item needs at least one image.
			ImageEntity imageEntity = entity.imageList.get(0);
			HashMap orderMap = new HashMap<String, Object>();
			orderMap.put("fruit_id", entity.strId);
			orderMap.put("count", "" + entity.nCount);
			orderMap.put("name", entity.name != null ? entity.name : "");
			orderMap.put("price", entity.price);
			orderMap.put("imageList", imageEntity.desc_url);
			orderMap.put("spec", entity.spec != null ? entity.spec : "");
			List tempList = storeMap.get(entity.storeEntity.strId);
			if (tempList != null) {
				tempList.add(orderMap);
			} else {
				ArrayList list = new ArrayList();
				list.add(orderMap);
				storeMap.put(entity.storeEntity.strId, list);
			}
		}
		ArrayList list = new ArrayList();
		// Every store entry carries the same remark and address id, and HashMap iteration leaves
		// the order of the entries unspecified. Example: three items from stores A, A and B give
		// two entries, A with two item maps and B with one.
		for (Map.Entry<String, List> entry : storeMap.entrySet()) {
			HashMap orderMap = new HashMap<String, Object>();
			String storeId = entry.getKey();
			List orderlist = entry.getValue();
			orderMap.put("message", remark);
			orderMap.put("address_id", address.strId);
			orderMap.put("list", orderlist);
			orderMap.put("store_id", storeId);
			list.add(orderMap);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_list", list);
		// The package id is sent only if the package still fits the checked total at submit time.
		if (redPackage != null && canUseRedPack(redPackage.money)) {
			params.put("redpack_id", redPackage.strId);
		}
		Logger.debug(TAG, "orderList = " + list.toString());
		LoadingEntity entity = new LoadingEntity(R.string.string_toast_submmiting, R.string.string_toast_submmit_succ, R.string.string_toast_submmit_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = entity;
		request.description = "order.AddOrder";
		request.addJsonParam("order.AddOrder", params);
		requestHttp(request);
	}

	final void loadMaxRedPack() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Asks for the largest package allowed for one eighth of the checked total, truncated to
		// int: a total of 63 gives 7, and any total under 8 gives 0.
		params.put("money", "" + (int) (calcCheckedTotal() / 8.0f));
		NetworkRequest request = new NetworkRequest();
		request.description = "redpackage.GetMaxPackage";
		request.addJsonParam("redpackage.GetMaxPackage", params);
		requestHttp(request);
		if (mProgressBarUtils != null) {
			mProgressBarUtils.dismiss();
			mProgressBarUtils = null;
		}
	}

	protected void requestFinish(NetworkRequest request) {
		if (request.isSuccess()) {
			if (request.description != null) {
				if (request.description.equalsIgnoreCase("order.AddOrder")) {
					// Cart items are deleted only in the cart flow, so a direct purchase leaves
					// the cart untouched; the order.AddOrder broadcast then makes PageCart rebuild
					// its list.
					if (fruit == null) {
						CartDao.deleteFruits(orderAdapter.getItems());
					}
					CommonUtils.broadcastAction(mContext, "notify_main");
					CommonUtils.broadcastAction(mContext, "order.AddOrder");
					this.redirectUrl = request.getDataString("redirectUrl");
					this.outTradeNo = request.getDataString("out_trade_no");
					JSONObject data = request.getDataObject("data");
					// Payment starts only when the response has a data object, and startPay then
					// ignores an empty payment string.
					if (data != null) {
						String payInfo = data.optString("payment");
						orderIdList = data.optJSONArray("orderIdList");
						startPay(payInfo);
					}
				} else if (request.description.equalsIgnoreCase("redpackage.GetMaxPackage")) {
					this.redPackage = (RedPackageEntity) request.getExtra("redpackage.GetMaxPackage");
					refreshTotals();
				} else if (request.description.equalsIgnoreCase("redpackage.GenerateRedPackage")) {
					String packageCount = request.getDataString("packageCount");
					showRedPackDialog(packageCount);
				}
			}
		} else if (request.description != null && request.description.equalsIgnoreCase("redpackage.GetMaxPackage")) {
			this.redPackage = (RedPackageEntity) request.getExtra("redpackage.GetMaxPackage");
			refreshTotals();
		}
	}

	private void showRedPackDialog(String packageCount) {
		// A blank count shows the success dialog instead of the share sheet.
		if (!CommonUtils.isBlank(packageCount)) {
			ActionSheet popWindow = new ActionSheet(this);
			popWindow.setButtonClickListener(new PayMenuClickListener(this, popWindow));
			popWindow.inflateLayout(R.layout.popup_share_layout, ActionSheet.SESSION_TIMELINE_BUTTONS);
			popWindow.setTitle(String.format("恭喜您获得了%s个红包，快去发红包给微信好友吧！红包可用于抵扣在线支付金额。", packageCount));
			popWindow.show(findViewById(R.id.root_view));
		} else {
			showExitDialog(R.string.string_alipay_succ);
		}
	}

	/**
	 * A same_link of 1 puts the content text into the title as well, and shareFast gets true only
	 * when same_link is 0. After the share starts, BackRunnable is posted with a 100 ms delay.
	 */
	void shareRedPack(int same_link, String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));

		String title = getString(R.string.string_title_send_pack);
		String text = getString(R.string.string_content_send_pack);

		oks.setTitle(same_link == 1 ? title + text : title);
		oks.setText(getString(R.string.string_content_send_pack));
		oks.setComment(getString(R.string.string_content_send_pack));
		oks.setCallback(new ShareActionListener(this));
		oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));
		oks.setUrl(url);
		oks.setViewToShare(mContext, R.drawable.ic_redpackage_logo);
		oks.shareFast(same_link == 0);

		mHandler.postDelayed(new BackRunnable(this), 100);
	}

	private boolean canUseRedPack(int money) {
		// Uses the same truncated one-eighth rule as loadMaxRedPack. Example: a checked total of
		// 79 gives int(9.875) = 9, so a package of 9 is allowed and one of 10 is not.
		return (int) (calcCheckedTotal() / 8.0f) >= money ? true : false;
	}

	private void startPay(final String payInfo) {
		// A null or empty payment string returns without starting a thread or showing a dialog.
		if (payInfo == null || payInfo.length() == 0) {
			return;
		}
		Runnable payRunnable = new PayRunnable(this, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void showExitDialog(int id) {
		// The dialog can't be dismissed by touching outside it; button 0 is labelled to check the
		// order and button 1 to go back.
		AlertDialogHelper dialog = new AlertDialogHelper(mContext);
		dialog.setContentLayout(R.layout.layout_for_exit);
		dialog.setContentText(id);
		dialog.setCancelOnTouchOutside(false);
		dialog.setButtonListener(0, new OrderResultClickListener(this, dialog));
		dialog.setButtonText(0, R.string.string_check_order);
		dialog.setButtonText(1, R.string.string_btn_back);
		dialog.setButtonListener(1, new CancelOrderClickListener(this, dialog));
	}

	@SuppressWarnings("unchecked")
	private void generateRedPack(String outTradeNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", outTradeNo);
		NetworkRequest request = new NetworkRequest();
		request.description = "redpackage.GenerateRedPackage";
		request.addJsonParam("redpackage.GenerateRedPackage", params);
		requestHttp(request);
	}

	final void handlePayResult(String msg) {
		// A null result is handled as a failed payment.
		if (msg == null) {
			showExitDialog(R.string.string_alipay_fail);
		} else {
			PayResult payResult = new PayResult(msg);

			payResult.getResult();

			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// On success, red packages are requested only when the order returned both
				// redirectUrl and outTradeNo, and that response goes on to showRedPackDialog.
				if (CommonUtils.isNotBlank(redirectUrl) && CommonUtils.isNotBlank(outTradeNo)) {
					generateRedPack(outTradeNo);
				} else {
					showExitDialog(R.string.string_alipay_succ);
				}
			} else if (TextUtils.equals(resultStatus, "8000")) {
				// Status 8000 shows the confirm dialog, and every other status shows the failure
				// dialog.
				showExitDialog(R.string.string_alipay_comfirm);
			} else {
				showExitDialog(R.string.string_alipay_fail);
			}
		}
	}
}
