/*
 * Shows one order: its items in a list, a header with status, total and delivery address, a footer
 * with red package, order number and date, and a timeline of status changes. onCreate takes the
 * order from the intent extras, builds these views and calls request(). requestFinish then
 * branches on request.description to fill the page, start Alipay payment, offer red packages, or
 * open a chat. The page shows action buttons only for the current status and for whether the
 * viewer is the store owner (host). Payment flows from pay info through payByAlipay on a worker
 * thread to handleAlipayResult. A successful payment reloads the page and may call
 * generateRedPackage, whose reply shows the share sheet that leads to shareRedPackage.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.adapter.OrderAdapter;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.FruitExpress.entity.StatusEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.emoji.entity.PayResult;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详细
 *
 */
public class PageOrderDetail extends SwipeBackActivity {
	
	/**
	 * Starts as the serialized order from the extras and is replaced by the server's copy when the
	 * detail request finishes. That copy can be null.
	 */
	OrderEntity order;
	OrderAdapter adapter;
	
	private TextView statusText;
	private TextView statusDetailText;
	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;
	
	private TextView orderNumberText;
	private TextView dealText;
	
	private Button cancelButton;
	Button revButton;
	private Button payButton;
	private Button linkButton;
	
	private View packLayout;
	private TextView packText;
	private RedPackageEntity redPackage;
	
	/**
	 * redirectUrl and outTradeNo come from the pay-info reply. Both must be non-blank after a
	 * successful payment for a red package to be requested.
	 */
	String redirectUrl;
	private String outTradeNo;
	private JSONArray orderIdList;
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_order_detail;
	}
	
	LinearLayout statusLayout = null;
	/**
	 * Read from the extras and also set to true when the store owner's user_id matches the
	 * logged-in user's id. The code shown never sets it back to false.
	 */
	boolean host = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(R.string.string_title_order_detail);
		this.showLeftButton();

		cancelButton = (Button)this.findViewById(R.id.btn_cancel);
		revButton = (Button)this.findViewById(R.id.btn_rev);
		payButton = (Button)this.findViewById(R.id.btn_pay);
		
		payButton.setOnClickListener(new OrderDetailRefreshListener(this));
		cancelButton.setOnClickListener(new OrderCancelOpenListener(this));
		revButton.setOnClickListener(new OrderActionListener(this));
				
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			order = (OrderEntity) extras.getSerializable("order");
			// Normalized because address_id is sent as a request parameter in request().
			if (CommonUtils.isBlank(order.address_id)) {
				order.address_id = "";
			}
			
			host = extras.getBoolean("host");
		}

		mListView = (ListView) this.findViewById(R.id.listview);
		
		View mView = LayoutInflater.from(mContext).inflate(R.layout.header_order_detail, null);
		statusText = (TextView) mView.findViewById(R.id.item_status);
		statusDetailText = (TextView) mView.findViewById(R.id.item_status_detail);
		nameText = (TextView) mView.findViewById(R.id.item_name);
		phoneText = (TextView) mView.findViewById(R.id.item_phone);
		addressText = (TextView) mView.findViewById(R.id.item_address);
		
		mListView.addHeaderView(mView);
		
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_order_detail, null);
		packText = (TextView)footerView.findViewById(R.id.item_pack_value);
		packLayout = footerView.findViewById(R.id.item_pack_layout);
		// Stays hidden until a detail reply carries a packModel.
		packLayout.setVisibility(View.GONE);
		
		orderNumberText = (TextView) footerView.findViewById(R.id.item_order_number_value);
		dealText = (TextView) footerView.findViewById(R.id.item_deal_value);
		
		mListView.addFooterView(footerView);
		
		adapter = new OrderAdapter(mContext, mVolleyHelper);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OrderFruitItemClickListener(this));
		
		statusLayout = (LinearLayout)this.findViewById(R.id.order_status_layout);
		footerView.findViewById(R.id.item_order_number_layout).setOnClickListener(new NoOpClickListenerOne(this));
		footerView.findViewById(R.id.item_deal_layout).setOnClickListener(new NoOpClickListenerTwo(this));
		footerView.findViewById(R.id.item_express_layout).setOnClickListener(new NoOpClickListenerThree(this));
		footerView.findViewById(R.id.item_pay_layout).setOnClickListener(new NoOpClickListenerFour(this));
		
		linkButton = (Button)this.findViewById(R.id.btn_link);
		linkButton.setOnClickListener(new OrderLinkPopupListener(this));
		
		this.findViewById(R.id.btn_check).setOnClickListener(new OrderDetailStoreListener(this));
		
		// Loads the full order at once; the views are filled in requestFinish.
		request();
	}

	/**
	 * Builds a tracking-page URL from the carrier code and waybill id and opens it in PageWebView
	 * with the given title.
	 */
	private void openExpressTrack(String company, String id, String title) {
		Bundle extras = new Bundle();
		String url = "http://m.kuaidi100.com/index_all.html?type=" + company + "&postid=" + id;
		extras.putString("url", url);
		extras.putString("title", title);
		FileUtils.startActivityWithBundle(mContext, PageWebView.class, extras);
	}

	/**
	 * Needs an order and a logged-in user. A buyer contacts the store owner, and a host contacts
	 * the buyer via the address's user_id. The reply is handled in the "sns.requestSeller" branch,
	 * which opens the chat page.
	 */
	protected void contactSeller() {
		if (order != null && isLogin(true)) {
			UserEntity user = UserInfoManager.getUserInfo();
	
			NetworkRequest request = new NetworkRequest();
			LoadingEntity loadingEntity = new LoadingEntity(
					R.string.string_request_ing, 
					R.string.string_request_succ, 
					R.string.string_request_fail);
			request.loadingEntity = loadingEntity;
			request.description = "sns.requestSeller";
	
			String friendId = order.mStoreEntity.user_id;
	
			HashMap<String, String> params = new HashMap<String, String>();
			
			if (host) {
				friendId = order.mAddressEntity.user_id;
				params.put("name", order.mAddressEntity.name);
			} else {
				params.put("name", user.user_name);
			}
			
			params.put("friend_id", friendId);
			params.put("content", String.format(getString(R.string.string_content_order), order.strId));
	
			request.addJsonParam("sns.requestSeller", params);
	
			requestHttp(request);
		}
	}
	
	@Override
	protected void request() {
		// With no order there is nothing to query.
		if (order == null) return;
		
		LoadingEntity loadingEntity = new LoadingEntity();
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "order.GetOrderDetail";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order.strId);
		params.put("address_id", order.address_id);
		request.addJsonParam("order.GetOrderDetail", params);
		requestHttp(request);
	}
	
	/**
	 * The reply is handled in the "order.RequestPayInfo" branch, which reads the payment string
	 * and hands it to payByAlipay.
	 */
	final void requestPayInfo() {
		if (order == null) return;
		
		LoadingEntity loadingEntity = new LoadingEntity();
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "order.RequestPayInfo";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order.strId);
		
		request.addJsonParam("order.RequestPayInfo", params);
		requestHttp(request);
	}

	@Override
	protected void requestFinish(NetworkRequest request) {
		// Failed requests are ignored here, so the inner isSuccess checks never see false.
		if (request.isSuccess() && request.description != null) {
			if (request.description.equalsIgnoreCase("order.RequestPayInfo")) {
				if (request.isSuccess()) {
					JSONObject dataObject = request.getDataObject("data");
					if (dataObject != null) {
						// The payment string goes to the Alipay SDK. The trade number and redirect
						// URL are kept for the red-package step after payment.
						String alipayInfo = dataObject.optString("payment");
						
						redirectUrl = request.getDataString("redirectUrl");
						outTradeNo = request.getDataString("out_trade_no");
						orderIdList = dataObject.optJSONArray("orderIdList");
						
						payByAlipay(alipayInfo);
					}
				}
			} else if (request.description.equalsIgnoreCase("redpackage.GenerateRedPackage")) {
				String packageCountString = request.getDataString("packageCount");
				this.showRedPackageDialog(packageCountString);
			} else if (request.description.equalsIgnoreCase("sns.requestSeller")) {
				if (request.isSuccess()) {
					Bundle extras = new Bundle();
					
					// For a buyer, the chat title uses the store owner's user_name when it is
					// non-blank and the store name otherwise.
					if (!host) {
						extras.putString("friendId", order.mStoreEntity.user_id);
						if (order.mStoreEntity.user != null) {
							if (CommonUtils.isNotBlank(order.mStoreEntity.user.user_name)) {
								extras.putString("name", order.mStoreEntity.user.user_name);
							} else {
								extras.putString("name", order.mStoreEntity.name);
							}
						} else {
							extras.putString("name", order.mStoreEntity.name);
						}
					} else {
						extras.putString("friendId", order.mAddressEntity.user_id);
						extras.putString("name", order.mAddressEntity.name);
					}
					
					FileUtils.startActivityWithBundle(mContext, PageSessionList.class, extras);
				}
			} else if (request.description.equalsIgnoreCase(
					"order.GetOrderDetail")) {
				// Dismisses any progress indicator once the detail reply arrives, then clears the
				// reference.
				if (mProgressBarUtils != null) {
					mProgressBarUtils.dismiss();
					mProgressBarUtils = null;
				}
				
				redPackage = (RedPackageEntity)request.getDataParser("packModel");
				if (redPackage != null) {
					packLayout.setVisibility(View.VISIBLE);
					packText.setText("" + redPackage.money + "元");
				}

				OrderEntity orderEntity = (OrderEntity) request
						.getExtra("order.GetOrderDetail");

				// From here on, order points at the server's copy. createStatusItem reads this
				// field, not its parameter.
				order = orderEntity;
				
				// All three action buttons are hidden first, so only the ones the status switch
				// reveals stay visible after a reload.
				revButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);

				if (orderEntity != null) {
					
					UserEntity userEntity = UserInfoManager.getUserInfo();
					if (userEntity != null 
							&& orderEntity.mStoreEntity != null 
							&& CommonUtils.isNotBlank(orderEntity.mStoreEntity.user_id)
							&& orderEntity.mStoreEntity.user_id.equalsIgnoreCase(userEntity.strId)) {
						host = true;
					}
					
					adapter.clearAll();
					adapter.addItems(orderEntity.fruitList);

					String[] arrays = getResources().getStringArray(R.array.order_detail_array);
					
					// This label is overwritten below when statusList is non-empty. The first
					// statusList entry is taken as the current status.
					statusText.setText(arrays[orderEntity.mStatusEntity.status]);
					
					if (orderEntity.statusList != null && orderEntity.statusList.size() > 0) {
						StatusEntity currentStatus = (StatusEntity) orderEntity.statusList.get(0);
						
						statusText.setText(arrays[currentStatus.status]);
						
						
						
						// Host: statuses 0 and 1 show cancel, 2 shows the receive button labelled
						// as order success, and 6 shows it labelled as send plus cancel. Other
						// statuses show no buttons.
						if (host) {
							linkButton.setText(R.string.string_order_link_buyer);
							switch(currentStatus.status) {
							case 0:
								cancelButton.setVisibility(View.VISIBLE);
								break;
							case 1:
								cancelButton.setVisibility(View.VISIBLE);
								break;
							case 2:
								revButton.setText(R.string.string_title_order_succ);
								revButton.setVisibility(View.VISIBLE);
								break;
							case 6:
								revButton.setText(R.string.string_title_order_send);
								revButton.setVisibility(View.VISIBLE);
								cancelButton.setVisibility(View.VISIBLE);
								break;
							}
						} else {
							linkButton.setText(R.string.string_order_link_seller);
							// Buyer: 0 shows pay and cancel, 1 shows receive and cancel, and 6
							// shows cancel only.
							switch(currentStatus.status) {
							case 0:
								payButton.setVisibility(View.VISIBLE);
								cancelButton.setVisibility(View.VISIBLE);
								break;
							case 1:
								revButton.setVisibility(View.VISIBLE);
								cancelButton.setVisibility(View.VISIBLE);
								break;
							case 6:
								cancelButton.setVisibility(View.VISIBLE);
								break;
							}
						}
						
						// Statuses 1, 2 and 4 show the right title button, whose tap goes to
						// onRight and the tracking page.
						switch(currentStatus.status) {
						case 1:
						case 2:
						case 4:
							setButtonTitle(1, R.string.string_express_track_check);
							break;
						}
					}
					
					// The total is the sum of count × price less any red package. For example,
					// items 2 × "3.5" and 1 × "4" give 11.0. With money 5 it becomes 6.0, shown as
					// "¥6.0". A price that is not a number throws NumberFormatException.
					float n = 0;
					int count = 0;
					
					for(FruitEntity fruitEntity : orderEntity.fruitList) {
						count = count + fruitEntity.nCount;
						n = n + fruitEntity.nCount * Float.parseFloat(fruitEntity.price);
					}
					
					if (redPackage != null) {
						n = n - redPackage.money;
					}
					
					statusDetailText.setText(String.format(getString(R.string.string_format_total_order),
							"¥" + n));
					nameText.setText(orderEntity.mAddressEntity.name);
					phoneText.setText(orderEntity.mAddressEntity.phone);
					addressText.setText(orderEntity.mAddressEntity.address);
					
					orderNumberText.setText(orderEntity.strId);
					dealText.setText(FileUtils.formatDateTimeSeconds(orderEntity.create_time));
					
					// Rebuilt on every successful load.
					refreshStatusList(orderEntity);
				}
			}
		}
	}

	/**
	 * A blank count shows the success toast instead.
	 */
	private void showRedPackageDialog(String packageCount) {
		// The count is put into the dialog title. Share buttons in the sheet go to
		// OrderDetailMenuListener.
		if(!CommonUtils.isBlank(packageCount)){
			ActionSheet dialog = new ActionSheet(this);
			dialog.setButtonClickListener(new OrderDetailMenuListener(this, dialog));
			dialog.inflateLayout(R.layout.popup_share_layout, ActionSheet.SESSION_TIMELINE_BUTTONS);
			String str = "恭喜您获得了%s个红包，快去发红包给微信好友吧！红包可用于抵扣在线支付金额。";
			dialog.setTitle(String.format(str, packageCount));
			dialog.show(this.findViewById(R.id.root_view));
		} else {
			this.showToast(R.string.string_alipay_succ);
		}
	}

	/**
	 * which == 1 appends the share content to the title, and which == 0 passes true to shareFast.
	 * The package URL is the link that gets shared.
	 */
	final void shareRedPackage(int which, String packageUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));
		String title = getString(R.string.string_title_send_pack);
		String title1 = getString(R.string.string_content_send_pack);
		oks.setTitle(which == 1 ? title + title1 : title);
		oks.setText(getString(R.string.string_content_send_pack));
		oks.setComment(getString(R.string.string_content_send_pack));
		oks.setCallback(new OrderDetailShareListener(this));
		oks.setNotification(R.drawable.ic_redpackage_logo, getString(R.string.app_names));
		oks.setUrl(packageUrl);
		oks.setViewToShare(mContext, R.drawable.ic_redpackage_logo);
		oks.shareFast(which == 0);
	}
	
	private void refreshStatusList(OrderEntity orderEntity) {
		// Clears the old rows first, so a reload does not duplicate the timeline. It then adds one
		// row per status entry in list order.
		statusLayout.removeAllViews();
		if (orderEntity.statusList == null || orderEntity.statusList.size() <= 0) return;
		
		for(int i = 0, j = orderEntity.statusList.size(); i < j; i++) {
			StatusEntity statusEntity = (StatusEntity) orderEntity.statusList.get(i);
			View view = createStatusItem(i, statusEntity, orderEntity);
			statusLayout.addView(view);
		}
	}
	
	/**
	 * Builds one timeline row: time, optional tag text, and an optional tappable photo when
	 * desc_url is set.
	 */
	public View createStatusItem(int position, StatusEntity statusEntity, OrderEntity orderEntity) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_status_layout, null);
		ImageView iconImage = (ImageView) view.findViewById(R.id.item_icon);
		ImageView statusImage = (ImageView) view.findViewById(R.id.item_image);
		
		TextView nameText = (TextView) view.findViewById(R.id.item_name);
		TextView timeText = (TextView) view.findViewById(R.id.item_time);
		TextView descText = (TextView) view.findViewById(R.id.item_desc);
		
		timeText.setText(FileUtils.formatDateTimeSeconds(statusEntity.create_time));
		
		if (CommonUtils.isNotBlank(statusEntity.tag)) {
			descText.setVisibility(View.VISIBLE);
			descText.setText(statusEntity.tag);
		} else {
			descText.setVisibility(View.GONE);
		}
		
		if (CommonUtils.isNotBlank(statusEntity.desc_url)) {
			statusImage.setVisibility(View.VISIBLE);
			statusImage.setOnClickListener(new OrderPhotoListener(this, orderEntity, statusEntity));
			String url = statusEntity.getImage(false);
			mVolleyHelper.loadImage(url, statusImage, R.drawable.ic_default_image);
		} else {
			statusImage.setVisibility(View.GONE);
		}
		
		String name = "";
		iconImage.setImageResource(R.drawable.default_avatar);
		
		// Avatar and name come from the store owner when the status was made by them. Otherwise
		// they come from the buyer when order.user matches, and otherwise fall back to the store
		// owner's user.
		if (order.mStoreEntity != null && order.mStoreEntity.user_id != null && order.mStoreEntity.user_id.equalsIgnoreCase(statusEntity.user_id)) {
			
			if (order.mStoreEntity.user != null) {
				String url = order.mStoreEntity.user.getAvatar(false);
				mVolleyHelper.loadImage(url, iconImage, R.drawable.default_avatar);
				name = order.mStoreEntity.user.user_name;
			}
		} else {
			
			if (order.user.strId.equalsIgnoreCase(statusEntity.user_id)) {
				String url = order.user.getAvatar(false);
				mVolleyHelper.loadImage(url, iconImage, R.drawable.default_avatar);
				name = order.user.user_name;
			} else if (order.mStoreEntity != null && order.mStoreEntity.user != null) {
				String url = order.mStoreEntity.user.getAvatar(false);
				mVolleyHelper.loadImage(url, iconImage, R.drawable.default_avatar);
				name = order.mStoreEntity.user.user_name;
			}
		}
		iconImage.setOnClickListener(new OrderUserInfoListener(this, statusEntity));
		
		// The text is the actor name followed by the status label from order_process_array,
		// indexed by statusEntity.status, in green. The array must have an entry for every status
		// value.
		nameText.setText(Html.fromHtml(name 
				+ ":&nbsp;&nbsp;" 
				+ "<font color=#458B00 style=\"font-size: 16px\">" 
				+ this.mContext.getResources().getStringArray(R.array.order_process_array)[statusEntity.status]
				+ "</font>&nbsp;"));
		
		return view;
	}
	
	@Override
	protected void onRight() {
		// Opens tracking for the current order's carrier and waybill id, titled with the
		// check-order string plus the waybill id.
		if (order != null) {
			openExpressTrack(order.express_name, order.express_postid, getString(R.string.string_check_order) + order.express_postid);
		}
	}
	
	@Override
	protected void onReceiveMsg(String description, HashMap params) {
		if (description != null && description.equalsIgnoreCase(
				"order.UpdateStatus")) {
			this.isRefresh = true;
			this.pageIndex = 1;
			this.request();
		}
	}
	
	/**
	 * 调用支付宝支付
	 * @param orderInfo 服务器返回的支付信息
	 */
	private void payByAlipay(String orderInfo) {
		// An empty payment string starts no payment.
		if (orderInfo == null || orderInfo.length() == 0) {
			return;
		}

		AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, orderInfo);

		// Runs the payment in AlipayPayRunnable on a new thread, off the UI thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	/**
	 * 处理支付宝支付结果
	 * @param result
	 */
	final void handleAlipayResult(String result) {
		if (result == null) {
			this.showToast(R.string.string_alipay_fail);
			return;
		}

		//解析支付宝返回参数
		PayResult payResult = new PayResult(result);

		payResult.parse();

		//支付宝返回此次支付结果
		String resultStatus = payResult.getResultStatus();
		// "9000" means paid: the page reloads and a red package is requested only when both
		// pay-info values are present. "8000" means still confirming and also reloads. Any other
		// status shows the failure toast.
		if (TextUtils.equals(resultStatus, "9000")) {
			//支付宝支付成功
			isRefresh = true;
			this.pageIndex = 1;
			this.request();

			//是否可以生成红包
			if (CommonUtils.isNotBlank(redirectUrl)
					&& CommonUtils.isNotBlank(outTradeNo)){
				generateRedPackage(outTradeNo);
			} else {
				this.showToast(R.string.string_alipay_succ);
			}

		} else {

			if (TextUtils.equals(resultStatus, "8000")) {
				//支付结果确认中
				this.showToast(R.string.string_alipay_comfirm);

				isRefresh = true;
				this.pageIndex = 1;
				this.request();
			} else {
				// 其他值判断为支付失败
				this.showToast(R.string.string_alipay_fail);
			}
		}
	}

	/**
	 * Sends no loading entity. The reply's packageCount is passed to showRedPackageDialog in
	 * requestFinish.
	 */
	private void generateRedPackage(String outTradeNo){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("out_trade_no", outTradeNo);

		NetworkRequest request = new NetworkRequest();
		request.description = "redpackage.GenerateRedPackage";
		request.addJsonParam("redpackage.GenerateRedPackage", params);
		requestHttp(request);
	}
	
}
