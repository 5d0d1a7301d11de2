/*
 * Shows the user's order list, filtered by a status from the intent or from a filter sheet, and
 * drives payment of an order from that list. A payment starts with requestPayInfo. Its response in
 * requestFinish stores redirectUrl and outTradeNo and passes the payment string to AlipayPayTask
 * on a worker thread. handlePayResult then reloads the first page and, when both stored values are
 * non-blank, asks the server for red packages; the returned count opens a share sheet. An
 * "order.UpdateStatus" broadcast also reloads the list from page one.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.OrderAdapter2;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AlertDialogHelper;
import com.velvafen.emoji.entity.PayResult;

import java.util.HashMap;

import org.json.JSONObject;

public class PageOrderList extends SwipeBackActivity {

	/**
	 * Filled from the pay-info response; together with outTradeNo it decides in handlePayResult
	 * whether red packages are requested.
	 */
	String redirectUrl;
	private String outTradeNo;
	/**
	 * 8 means no filter: request() sends a status parameter only for other values.
	 */
	int status = 8;
	/**
	 * Remembers the order being paid; it is set before the pay-info request goes out.
	 */
	String payOrderId;

	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		// Row buttons report to OrderListItemClickListener, which is given this activity.
		OrderAdapter2 adapter2 = new OrderAdapter2(mContext, mVolleyHelper);
		adapter2.setButtonClickListener(new OrderListItemClickListener(this));
		return adapter2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key keeps the unfiltered default of 8.
			status = bundle.getInt("status", 8);
		}
		// Button 1 is the title-bar button whose tap reaches onRight and opens the filter sheet.
		setButtonTitle(1, R.string.string_title_selection);
		setTitle(R.string.string_title_order_list);
		showLeftButton();
		initListView();
		request();
	}

	@Override
	protected void onRight() {
		ActionSheet dialog = new ActionSheet(this);
		dialog.setButtonClickListener(new OrderListFilterListener(this, dialog));
		dialog.inflateLayout(R.layout.popup_selection_layout,
				ActionSheet.ALL_PAY_SEND_REV_BUTTONS);
		dialog.show(findViewById(R.id.root_view));
	}

	@Override
	protected void request() {
		LoadingEntity loadingEntity = new LoadingEntity();
		loadingEntity.isList = true;
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "order.GetOrderList";
		request.name = "order.GetOrderList";
		HashMap<String, String> params = new HashMap<String, String>();
		// Adds the current page info, so one method serves first load, refresh and later pages.
		addPagerInfo(params);
		if (status != 8) {
			params.put("status", "" + status);
		}
		request.addJsonParam("order.GetOrderList", params);
		requestHttp(request);
	}

	/* 付款 */
	void requestPayInfo(String orderId) {
		// A null id sends nothing and leaves payOrderId unchanged.
		if (orderId == null)
			return;
		payOrderId = orderId;
		LoadingEntity loadingEntity = new LoadingEntity();
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "order.RequestPayInfo";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		request.addJsonParam("order.RequestPayInfo", params);
		requestHttp(request);
	}

	@Override
	protected void requestFinish(NetworkRequest networkRequest) {
		// Failed responses are ignored here, including failed list loads.
		if (networkRequest.isSuccess()) {
			if (networkRequest.description
					.equalsIgnoreCase("order.RequestPayInfo")) {
				/* 支付请求 */
				JSONObject data = networkRequest.getDataObject("data");
				if (data != null) {
					String payment = data.optString("payment");
					// Read from the response data itself, not from the nested data object that
					// supplies the payment string.
					redirectUrl = networkRequest.getDataString("redirectUrl");
					outTradeNo = networkRequest.getDataString("out_trade_no");
					// A blank payment string is dropped in startPayTask, so no payment starts.
					startPayTask(payment);
				}
			} else if (networkRequest.description
					.equalsIgnoreCase("redpackage.GenerateRedPackage")) {
				/* 生成红包 */
				String count = networkRequest.getDataString("packageCount");
				showRedPackageDialog(count);
			} else {
				// Other responses, such as the order list itself, go to the base handling.
				super.requestFinish(networkRequest);
			}
		}
	}

	/**
	 * A non-blank count such as "3" goes into the sheet title, and the share buttons report to
	 * OrderListTabListener.
	 */
	private void showRedPackageDialog(final String count) {
		// A blank count shows the success dialog instead.
		if (!CommonUtils.isBlank(count)) {
			ActionSheet actionSheet = new ActionSheet(this);
			actionSheet.setButtonClickListener(new OrderListTabListener(this,
					actionSheet));
			actionSheet.inflateLayout(R.layout.popup_share_layout,
					ActionSheet.SESSION_TIMELINE_BUTTONS);
			actionSheet
					.setTitle(String
							.format("恭喜您获得了%s个红包，快去发红包给微信好友吧！红包可用于抵扣在线支付金额。",
									count));
			actionSheet.show(findViewById(R.id.root_view));
		} else {
			showExitDialog(R.string.string_alipay_succ);
		}
	}

	/**
	 * Mode 1 appends the content string to the send-pack title, and other modes use the title
	 * alone; shareFast gets true only for mode 0.
	 */
	final void shareRedPackage(int mode, final String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_redpackage_logo,
				getString(R.string.app_names));
		String title_good=getResources().getString(R.string.string_title_send_pack);
		
		String string_title_send_pack=getResources().getString(R.string.string_content_send_pack);
		oks.setTitle(mode==1?title_good+string_title_send_pack:title_good);

		oks.setText(getResources().getString(R.string.string_content_send_pack));
		oks.setComment(getResources().getString(R.string.string_content_send_pack));
		oks.setCallback(new ShareCallback(this));
		oks.setNotification(R.drawable.ic_redpackage_logo,
				getString(R.string.app_names));
		oks.setUrl(url);
		oks.setViewToShare(mContext, R.drawable.ic_redpackage_logo);
		oks.shareFast(mode == 0);
	}

	private void startPayTask(String payInfo) {
		// Null or empty payment info starts nothing and shows no message.
		if ((payInfo == null) || (payInfo.length() == 0))
			return;
		AlipayPayTask rq = new AlipayPayTask(this, payInfo);
		// The pay task runs on its own thread so the UI thread keeps running during payment.
		new Thread(rq).start();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onReceiveMsg(String action, HashMap bundle) {
		if (action != null) {
			if (action.equalsIgnoreCase("order.UpdateStatus")) {
				isRefresh = true;
				pageIndex = 1;
				request();
			}
		}
	}

	/**
	 * The reply is matched by this description in requestFinish, which then opens the red-package
	 * dialog.
	 */
	private void generateRedPackage(String outTradeNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", outTradeNo);
		NetworkRequest request = new NetworkRequest();
		request.description = "redpackage.GenerateRedPackage";
		request.addJsonParam("redpackage.GenerateRedPackage", params);
		requestHttp(request);
	}

	/**
	 * A null result counts as a failure. Status "9000" reloads page one, then either requests red
	 * packages or shows the success dialog. Status "8000" shows the confirm toast and reloads. Any
	 * other status shows the failure toast.
	 */
	final void handlePayResult(String result) {
		if (result == null) {
			showToast(R.string.string_alipay_fail);
			return;
		}
		PayResult payResult = new PayResult(result);
		payResult.parse();
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			isRefresh = true;
			pageIndex = 1;
			request();
			// Both values must be non-blank; for example, an empty redirectUrl skips red packages
			// even when a trade number is present.
			if (CommonUtils.isNotBlank(redirectUrl)
					&& CommonUtils.isNotBlank(outTradeNo)) {
				/* 生成红包 */
				generateRedPackage(outTradeNo);
			} else {
				showExitDialog(R.string.string_alipay_succ);
			}

		} else if (TextUtils.equals(resultStatus, "8000")) {
			showToast(R.string.string_alipay_comfirm);
			isRefresh = true;
			pageIndex = 1;
			request();
		} else {
			showToast(R.string.string_alipay_fail);
		}
	}

	/**
	 * Button 0 opens the order through OrderDetailShortcutListener and button 1 dismisses the
	 * dialog; a touch outside does not cancel it.
	 */
	private void showExitDialog(int content) {
		final AlertDialogHelper dialog = new AlertDialogHelper(mContext);
		dialog.setContentLayout(R.layout.layout_for_exit);
		dialog.setContentText(content);
		dialog.setCancelOnTouchOutside(false);
		dialog.setButtonListener(0,
				new OrderDetailShortcutListener(this, dialog));
		dialog.setButtonText(0,
				R.string.string_check_order);

		dialog.setButtonText(1,
				R.string.string_btn_back);
		dialog.setButtonListener(1,
				new DialogDismissListener(this, dialog));
	}
}
