/*
 * Robolectric tests run the mine tab's jobs: order listing and payment, red packages, cancelling,
 * shipping, receiving and finishing orders, profile edits, settings rows, logout, and which order
 * buttons each party sees. State is set up by calling the server directly through AppHost.send as
 * BUYER or SELLER. Screens are then opened from mineTab and followed with next, which takes
 * started Intents off the application's shadow. PayTask.setPaid controls whether billing reports
 * success, and tearDown resets it before AppHost.stop. The helpers order and status read the
 * server's current view of an order, and seen folds a party's list label and detail buttons into
 * one string.
 */
package com.velvafen.FruitExpress.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageAbout;
import com.velvafen.FruitExpress.activity.mine.PageChangeNick;
import com.velvafen.FruitExpress.activity.mine.PageChangeSign;
import com.velvafen.FruitExpress.activity.mine.PageFeedback;
import com.velvafen.FruitExpress.activity.mine.PageGalleryPicker;
import com.velvafen.FruitExpress.activity.mine.PageImageShower;
import com.velvafen.FruitExpress.activity.mine.PageMyFollowList;
import com.velvafen.FruitExpress.activity.mine.PageMyVisiteList;
import com.velvafen.FruitExpress.activity.mine.PageOrderCancel;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderFinish;
import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.FruitExpress.activity.mine.PageOrderManager;
import com.velvafen.FruitExpress.activity.mine.PageOrderSend;
import com.velvafen.FruitExpress.activity.mine.PageOrderSure;
import com.velvafen.FruitExpress.activity.mine.PageProfile;
import com.velvafen.FruitExpress.activity.mine.PageRedpackageList;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.CheckItem;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.FruitExpress.fragment.MineFragment;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;
import com.velvafen.common.widget.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's jobs, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * User ids sent with AppHost.send. Logging in as 13800000002 shows "ID：2", so BUYER is that
	 * account, and 13800000001 acts as the seller.
	 */
	static final String SELLER = "1", BUYER = "2";

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		// PayTask's paid flag is set statically, so it is reset here in case a test ended before
		// payThroughBilling or its own code cleared it.
		PayTask.setPaid(false);
		AppHost.stop();
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the app's start and taps the mine tab. */
	private static MainFragmentActivity mineTab() {
		// Built with no Intent; each settle lets the screen and then the tab finish loading before
		// callers read views.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		AppHost.settle(400);
		main.findViewById(7004).performClick();
		AppHost.settle(400);
		return main;
	}

	/** Builds the activity the app started last (skipping earlier starts of other pages). */
	private static <T extends Activity> T next(Class<T> cls) {
		Intent intent;
		// Discards starts of other pages until one for cls turns up; the assertion fails once the
		// recorded starts run out.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("no start of " + cls.getSimpleName(), intent);
		} while (!cls.getName().equals(intent.getComponent().getClassName()));
		T page = Robolectric.buildActivity(cls, intent).setup().get();
		AppHost.settle(300);
		return page;
	}

	/**
	 * Takes a root view so popups and dialog windows can be read as well as activities.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean toast(int resId) {
		// Compares the resource's text with the latest toast; false when no toast has been shown.
		return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Taps the right button of the latest AlertDialogHelper dialog. */
	private static void confirmDialog() {
		// Takes the latest dialog, so the confirmation must be the dialog opened last.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_right).performClick();
		AppHost.idle(10);
	}

	private static HashMap map(Object... kv) {
		HashMap m = new HashMap();
		// Arguments pair up as key then value; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The buyer's order of two 赣南脐橙 (39.9 each); returns the reply of order.AddOrder. */
	private static JSONObject placeOrder() {
		NetworkRequest addresses = AppHost.send("store.GetAddressList", "uid", BUYER, "page_size", "20", "page_index", "1");
		// Uses the first address on the buyer's first page of up to 20.
		String address = ((AddressEntity) ((List) addresses.getExtra("store.GetAddressList")).get(0)).strId;
		HashMap item = map("fruit_id", "1", "count", "2");
		ArrayList items = new ArrayList();
		items.add(item);
		ArrayList orders = new ArrayList();
		// One order for store 1 holding two of fruit 1. At 39.9 each it totals 79.8, which the
		// detail test checks.
		orders.add(map("store_id", "1", "address_id", address, "message", "", "list", items));
		// The data object carries the payment string and orderIdList that payThroughBilling and
		// orderId read.
		return AppHost.send("order.AddOrder", "uid", BUYER, "order_list", orders).getDataObject("data");
	}

	/** Pays an order's trade through the billing stand-in, as the wallet would. */
	private static void payThroughBilling(JSONObject payInfo) {
		// The flag is on only for this one pay call, so later UI payments fail unless a test sets
		// it again.
		PayTask.setPaid(true);
		new PayTask(null).pay(payInfo.optString("payment"));
		PayTask.setPaid(false);
	}

	private static String orderId(JSONObject payInfo) {
		// Takes the first id; placeOrder sends a single order, so the list holds one id.
		return payInfo.optJSONArray("orderIdList").optString(0);
	}

	/** The order as the server shows it now (status of its newest step first). */
	private static OrderEntity order(String uid, String id) {
		return (OrderEntity) AppHost.send("order.GetOrderDetail", "uid", uid, "order_id", id, "address_id", "").getExtra("order.GetOrderDetail");
	}

	private static int status(String id) {
		// Codes as these tests use them: 0 unpaid, 6 paid, 1 shipped, 2 received, 4 finished, 3
		// cancelled by the buyer, 5 cancelled by the seller.
		return order(BUYER, id).mStatusEntity.status;
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void mineTabShowsProfileCountsAndUnpaidShortcut() {
		String id = orderId(placeOrder());
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = mineTab();
		// The one unpaid order from placeOrder shows as count 1.
		assertTrue(AppHost.waitUntil(() -> "1".equals(text(main, R.id.tv_pay))));
		assertEquals("小橙子", text(main, R.id.txtTitle));
		assertEquals("ID：2", text(main, R.id.txtSubTitle));

		main.findViewById(R.id.layout_pay).performClick();
		PageOrderList list = next(PageOrderList.class);
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_order_number) != null));
		// The row shows a label, a space, then the order id.
		assertTrue(text(list, R.id.item_order_number).endsWith(" " + id));
		assertEquals("待付款", text(list, R.id.item_order_status));
		assertEquals("去付款", text(list, R.id.item_button));
	}

	@Test
	public void payingFromTheListWithUnpaidBillingLeavesTheOrderUnpaid() {
		String id = orderId(placeOrder());
		assertTrue(AppHost.login("13800000002", "123456"));
		mineTab().findViewById(R.id.layout_all_order).performClick();
		PageOrderList list = next(PageOrderList.class);
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_button) != null));
		list.findViewById(R.id.item_button).performClick();
		// The billing flag is off, so payment fails with this toast and the order stays at status
		// 0.
		assertTrue(AppHost.waitUntil(() -> toast(R.string.string_alipay_fail)));
		assertEquals(0, status(id));
	}

	@Test
	public void paidOrderGivesRedPackagesThatShowInMyRedPackages() {
		String id = orderId(placeOrder());
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = mineTab();
		main.findViewById(R.id.layout_pay).performClick();
		PageOrderList list = next(PageOrderList.class);
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_button) != null));
		// Left on until tearDown, so the payment started from the list succeeds.
		PayTask.setPaid(true);
		list.findViewById(R.id.item_button).performClick();
		assertTrue(AppHost.waitUntil(() -> popup() != null && popup().findViewById(R.id.title_text) != null
				&& text(popup(), R.id.title_text).startsWith("恭喜您获得了5个红包")));
		assertEquals(6, status(id));

		// a friend opens the shared link and picks one package for this phone
		assertTrue(get(CommonUtils.SERVER + "/fe_mobile/redpackage?out_trade_no=" + id + "&mobile=13800000002").contains("\"code\":0"));
		main.findViewById(R.id.layout_pack).performClick();
		PageRedpackageList packs = next(PageRedpackageList.class);
		assertTrue(AppHost.waitUntil(() -> packs.findViewById(R.id.item_money) != null));
		assertEquals("2", text(packs, R.id.item_money));
		assertEquals("消费满16元可用", text(packs, R.id.item_limit));
	}

	@Test
	public void buyerSeesDetailAndCancelsWithReasonAndPhoto() {
		String id = orderId(placeOrder());
		assertTrue(AppHost.login("13800000002", "123456"));
		mineTab().findViewById(R.id.layout_all_order).performClick();
		PageOrderList list = next(PageOrderList.class);
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_mid_layout) != null));
		list.findViewById(R.id.item_mid_layout).performClick();
		PageOrderDetail detail = next(PageOrderDetail.class);
		assertTrue(AppHost.waitUntil(() -> "等待买家付款".equals(text(detail, R.id.item_status))));
		// Two items at 39.9 make ¥79.8.
		assertTrue(text(detail, R.id.item_status_detail).contains("¥79.8"));
		assertEquals(id, text(detail, R.id.item_order_number_value));
		assertTrue(shown(detail, R.id.btn_pay) && shown(detail, R.id.btn_cancel) && !shown(detail, R.id.btn_rev));

		detail.findViewById(R.id.btn_cancel).performClick();
		PageOrderCancel cancel = next(PageOrderCancel.class);
		// Picks the second reason, which the server must store as entry 1 of order_cancel_array.
		cancel.findViewById(R.id.item_check_layout2).performClick();
		pickPhoto(cancel, cancel.findViewById(R.id.item_image));
		cancel.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "买家已取消订单".equals(text(detail, R.id.item_status))));
		OrderEntity o = order(BUYER, id);
		assertEquals(3, o.mStatusEntity.status);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.order_cancel_array)[1], o.mStatusEntity.tag);
		assertTrue(o.mStatusEntity.desc_url.startsWith("order.UpdateStatus_2_"));
		assertTrue(!shown(detail, R.id.btn_pay) && !shown(detail, R.id.btn_cancel));
	}

	private static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null unless a popup exists and is showing, so the wait lambdas keep polling until it
		// appears.
		return w == null || !w.isShowing() ? null : w.getContentView();
	}

	/** Taps the photo view, picks the gallery in the take-photo menu, and answers as the gallery would. */
	private static void pickPhoto(Activity page, View photoView) {
		photoView.performClick();
		popup().findViewById(R.id.btn_photo).performClick();
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PageGalleryPicker.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> files = new ArrayList<>();
		files.add(imageFile().getAbsolutePath());
		// Answers with result code 110 and a "list" extra of paths, the same result the gallery
		// page itself sets in profileAvatarPickedInTheGalleryIsUploaded.
		shadowOf(page).receiveResult(gallery, 110, new Intent().putStringArrayListExtra("list", files));
		AppHost.idle(10);
	}

	static File imageFile() {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		// Overwrites photo.png in the app's files directory with fixed image bytes; an IOException
		// becomes an IllegalStateException.
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body as UTF-8; any I/O failure becomes an IllegalStateException.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The mine tab's own view (its title bar, list and header). */
	private static View mineView(MainFragmentActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Returns the view of the first MineFragment; AssertionError when the tab is not
			// present.
			if (f instanceof MineFragment) return f.getView();
		}
		throw new AssertionError("no mine tab");
	}

	/** A paid order (status 6) of the buyer, placed and paid through the billing stand-in. */
	private static String paidOrder() {
		JSONObject info = placeOrder();
		payThroughBilling(info);
		return orderId(info);
	}

	/** The seller ships the order (status 1) with 顺丰 SF1. */
	private static void ship(String id) {
		// Status 1 with carrier 顺丰 and number SF1, which the tracking link test expects in its
		// URL.
		AppHost.send("order.UpdateStatus", "uid", SELLER, "order_id", id, "status", "1", "express_name", "顺丰", "express_postid", "SF1", "msg", "");
	}

	/** The row label the buyer's order list shows for the order now. */
	private static String buyerListStatus() {
		// Clears the stored user and logs in as the buyer, then opens a fresh list; the buyer
		// stays logged in afterwards.
		UserInfoManager.clearUserInfo();
		assertTrue(AppHost.login("13800000002", "123456"));
		PageOrderList list = Robolectric.buildActivity(PageOrderList.class).setup().get();
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_order_status) != null));
		return text(list, R.id.item_order_status);
	}

	private static PageOrderManager orderManager() {
		// The seller's title bar offers 订单管理 on its right button, which opens the order manager.
		assertTrue(AppHost.login("13800000001", "123456"));
		View mine = mineView(mineTab());
		assertEquals("订单管理", text(mine, R.id.btn_right));
		mine.findViewById(R.id.btn_right).performClick();
		PageOrderManager manager = next(PageOrderManager.class);
		// Returns once the first row's action button exists.
		assertTrue(AppHost.waitUntil(() -> manager.findViewById(R.id.item_button) != null));
		return manager;
	}

	@Test
	public void sellerShipsFromOrderManager() {
		String id = paidOrder();
		PageOrderManager manager = orderManager();
		assertEquals("待发货", text(manager, R.id.item_order_status));
		assertEquals("去发货", text(manager, R.id.item_button));
		manager.findViewById(R.id.item_button).performClick();
		PageOrderSend send = next(PageOrderSend.class);
		send.findViewById(R.id.btn_submit).performClick();
		// Every submit asks for confirmation first; only after confirming does the page check the
		// fields, so each missing field gives its toast after confirmDialog.
		confirmDialog();
		assertTrue(toast(R.string.string_express_name));
		((EditText) send.findViewById(R.id.express_name)).setText("顺丰");
		send.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		assertTrue(toast(R.string.string_express_id));
		((EditText) send.findViewById(R.id.express_postid)).setText("SF123");
		send.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		assertTrue(AppHost.waitUntil(() -> "待收货".equals(text(manager, R.id.item_order_status))));
		assertEquals("取消订单", text(manager, R.id.item_button));
		OrderEntity o = order(SELLER, id);
		assertEquals("SF123", o.express_postid);
		// The shipping step's tag is the string_text_for_send text.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_text_for_send), o.mStatusEntity.tag);
		assertEquals("待收货", buyerListStatus());
	}

	@Test
	public void buyerTracksExpressAndConfirmsReceipt() {
		String id = paidOrder();
		ship(id);
		assertTrue(AppHost.login("13800000002", "123456"));
		mineTab().findViewById(R.id.layout_rev).performClick();
		PageOrderList list = next(PageOrderList.class);
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_mid_layout) != null));
		assertEquals("确认收货", text(list, R.id.item_button));
		list.findViewById(R.id.item_mid_layout).performClick();
		PageOrderDetail detail = next(PageOrderDetail.class);
		assertTrue(AppHost.waitUntil(() -> "卖家已发货".equals(text(detail, R.id.item_status))));
		assertTrue(shown(detail, R.id.btn_rev) && shown(detail, R.id.btn_cancel) && !shown(detail, R.id.btn_pay));

		// The detail's right button opens a web page that tracks the parcel by carrier name and
		// number.
		detail.findViewById(R.id.btn_right).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PageWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.kuaidi100.com/index_all.html?type=顺丰&postid=SF1", web.getStringExtra("url"));

		detail.findViewById(R.id.btn_rev).performClick();
		PageOrderSure sure = next(PageOrderSure.class);
		// The third reason must be stored as entry 2 of order_memory_array.
		sure.findViewById(R.id.item_check_layout3).performClick();
		sure.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		assertTrue(AppHost.waitUntil(() -> "买家已收货".equals(text(detail, R.id.item_status))));
		assertTrue(!shown(detail, R.id.btn_rev) && !shown(detail, R.id.btn_cancel));
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.order_memory_array)[2],
				order(BUYER, id).mStatusEntity.tag);
	}

	@Test
	public void sellerFinishesReceivedOrder() {
		String id = paidOrder();
		ship(id);
		// The buyer confirms receipt on the server (status 2), so the seller's row offers to
		// finish the order.
		AppHost.send("order.UpdateStatus", "uid", BUYER, "order_id", id, "status", "2", "msg", "好");
		PageOrderManager manager = orderManager();
		assertEquals("完成订单", text(manager, R.id.item_button));
		manager.findViewById(R.id.item_button).performClick();
		PageOrderFinish finish = next(PageOrderFinish.class);
		finish.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		assertTrue(AppHost.waitUntil(() -> "已完成".equals(text(manager, R.id.item_order_status))));
		assertEquals(4, status(id));
		assertEquals("已完成", buyerListStatus());
	}

	@Test
	public void sellerCancelsAsHostFromDetail() {
		String id = paidOrder();
		PageOrderManager manager = orderManager();
		manager.findViewById(R.id.item_mid_layout).performClick();
		PageOrderDetail detail = next(PageOrderDetail.class);
		assertTrue(AppHost.waitUntil(() -> shown(detail, R.id.btn_rev)));
		assertEquals("去发货", text(detail, R.id.btn_rev));
		assertEquals("联系买家", text(detail, R.id.btn_link));
		detail.findViewById(R.id.btn_cancel).performClick();
		PageOrderCancel cancel = next(PageOrderCancel.class);
		String[] reasons = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.order_mancancel_array);
		// The first seller reason is preselected, so submitting without tapping one stores
		// reasons[0].
		assertEquals(reasons[0], text(cancel, R.id.item_text1));
		cancel.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		assertTrue(AppHost.waitUntil(() -> "卖家已取消订单".equals(text(detail, R.id.item_status))));
		assertEquals(reasons[0], order(SELLER, id).mStatusEntity.tag);
		assertEquals(5, status(id));
		assertEquals("卖家已取消", buyerListStatus());
	}

	// ------------------------------------------------------------------ profile

	/** The buyer's profile page, opened from the mine tab's header. */
	private static PageProfile profile(MainFragmentActivity main) {
		main.findViewById(R.id.layout_top).performClick();
		return next(PageProfile.class);
	}

	private static ListView rows(Activity page) {
		return (ListView) page.findViewById(R.id.listview);
	}

	private static void tapRow(Activity page, int position) {
		ListView list = rows(page);
		// Passes the child at the same index as the position, which is only right while the list
		// is unscrolled; the position doubles as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		AppHost.idle(10);
	}

	private static String detail(Activity page, int position) {
		// Reads the adapter's item rather than the view, so the value holds even for rows not laid
		// out.
		return ((SettingItem) rows(page).getItemAtPosition(position)).detail;
	}

	private static UserEntity serverUser() {
		return (UserEntity) AppHost.send("user.GetUser", "uid", BUYER, "user_id", BUYER).getExtra("user.GetUser");
	}

	@Test
	public void profileAvatarPickedInTheGalleryIsUploaded() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		String photo = AppHost.galleryImage();
		tapRow(page, 0);
		popup().findViewById(R.id.btn_photo).performClick();
		PageGalleryPicker gallery = next(PageGalleryPicker.class);
		gallery.findViewById(R.id.btn_right).performClick();
		assertTrue(toast(R.string.string_title_image_null));
		ListView folders = rows(gallery);
		assertTrue(AppHost.waitUntil(() -> folders.getAdapter().getCount() == 1));
		folders.performItemClick(null, 0, 0);
		GridView grid = (GridView) popup().findViewById(R.id.gridView);
		int at = 0;
		while (!photo.equals(((CheckItem) grid.getItemAtPosition(at)).path)) at++;
		grid.performItemClick(null, at, at);
		assertTrue(gallery.isFinishing());
		// The gallery answers with result code 110 and the chosen path as the first "list" entry.
		assertEquals(110, shadowOf(gallery).getResultCode());
		assertEquals(photo, shadowOf(gallery).getResultIntent().getStringArrayListExtra("list").get(0));
		// Hands that result back to the profile page, which uploads it and updates the stored
		// portrait.
		shadowOf(page).receiveResult(gallery.getIntent(), 110, shadowOf(gallery).getResultIntent());
		assertTrue(AppHost.waitUntil(() -> UserInfoManager.getUserInfo().portrait.startsWith("UploadAvatar_2_")));
		String portrait = UserInfoManager.getUserInfo().portrait;
		assertEquals(portrait, serverUser().portrait);
		assertEquals(UserInfoManager.getUserInfo().getAvatar(false), ((SettingItem) rows(page).getItemAtPosition(0)).url);
		// The large avatar URL must serve a non-empty body.
		assertTrue(get(UserInfoManager.getUserInfo().getAvatar(true)).length() > 0);
	}

	@Test
	public void profileNicknameIsSavedAndShownBack() {
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = mineTab();
		PageProfile page = profile(main);
		tapRow(page, 2);
		PageChangeNick nick = next(PageChangeNick.class);
		assertEquals("小橙子", text(nick, R.id.text_edit));
		((EditText) nick.findViewById(R.id.text_edit)).setText(" ");
		nick.findViewById(R.id.sure_btn).performClick();
		assertTrue(toast(R.string.string_toast_nick_null));
		((EditText) nick.findViewById(R.id.text_edit)).setText("橙子酱");
		nick.findViewById(R.id.sure_btn).performClick();
		assertTrue(AppHost.waitUntil(nick::isFinishing));
		assertEquals("橙子酱", detail(page, 2));
		// The new nickname reaches the profile row, the mine tab header and the server.
		assertEquals("橙子酱", text(main, R.id.txtTitle));
		assertEquals("橙子酱", serverUser().user_name);
	}

	@Test
	public void profileSignatureCountsItsLimitAndIsSaved() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		tapRow(page, 6);
		PageChangeSign sign = next(PageChangeSign.class);
		EditText edit = (EditText) sign.findViewById(R.id.text_edit);
		// The counter shows characters left out of 64; "新鲜每一天" has 5, leaving 59.
		assertEquals("64/64", text(sign, R.id.content_limit));
		edit.setText("");
		sign.findViewById(R.id.sure_btn).performClick();
		assertTrue(toast(R.string.string_toast_sign_null));
		edit.setText("新鲜每一天");
		assertEquals("59/64", text(sign, R.id.content_limit));
		// Seventy characters are cut to 64, leaving 0.
		edit.setText(new String(new char[70]).replace('\0', '果'));
		assertEquals(64, edit.length());
		assertEquals("0/64", text(sign, R.id.content_limit));
		edit.setText("新鲜每一天");
		sign.findViewById(R.id.sure_btn).performClick();
		assertTrue(AppHost.waitUntil(sign::isFinishing));
		assertEquals("新鲜每一天", detail(page, 6));
		assertEquals("新鲜每一天", serverUser().signature);
	}

	/** The wheel of the picker popup now showing. */
	private static WheelView wheel(int id) {
		return (WheelView) popup().findViewById(id);
	}

	@Test
	public void profileGenderPickerSavesTheChosenGender() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		assertEquals("女", detail(page, 3));
		tapRow(page, 3);
		WheelView gender = wheel(R.id.gender);
		// Moves to whichever of items 0 and 1 is not selected; starting from 女 this yields 男.
		gender.setCurrentItem(gender.getCurrentItem() == 0 ? 1 : 0);
		popup().findViewById(R.id.submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "男".equals(detail(page, 3))));
		assertEquals("男", serverUser().gender);
	}

	@Test
	public void profileBirthdayPickerSavesTheChosenDate() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		tapRow(page, 4);
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		// Index 70 gives year minus 30, so item 0 is year minus 100. Month index 1 is February and
		// day index 27 the 28th, giving for example 1995-2-28 when the year is 2025.
		wheel(R.id.year).setCurrentItem(70);
		wheel(R.id.month).setCurrentItem(1);
		wheel(R.id.day).setCurrentItem(27);
		popup().findViewById(R.id.submit).performClick();
		String date = (year - 30) + "-2-28";
		assertTrue(AppHost.waitUntil(() -> date.equals(detail(page, 4))));
		assertEquals(date, serverUser().age);

		// 29 February of 2000, a leap year (2100 is not one)
		tapRow(page, 4);
		// With item 0 at year minus 100, this index gives 2000, and day index 28 gives the 29th.
		wheel(R.id.year).setCurrentItem(2000 - (year - 100));
		wheel(R.id.month).setCurrentItem(1);
		wheel(R.id.day).setCurrentItem(28);
		popup().findViewById(R.id.submit).performClick();
		// Waits until the row changes before asserting the exact leap-day value.
		assertTrue(AppHost.waitUntil(() -> !date.equals(detail(page, 4))));
		assertEquals("2000-2-29", detail(page, 4));
	}

	@Test
	public void profileCityPickerSavesTheChosenArea() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		tapRow(page, 5);
		// City item 10 and area item 1 must produce 浙江-宁波市.
		wheel(R.id.city).setCurrentItem(10);
		wheel(R.id.area).setCurrentItem(1);
		popup().findViewById(R.id.submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "浙江-宁波市".equals(detail(page, 5))));
		assertEquals("浙江-宁波市", serverUser().address);
	}

	@Test
	public void cityPickerWithoutACityStartsOnTheDefaultCityAndItsAreas() {
		// With the address emptied, the picker opens on 北京, where area item 1 is 西城区.
		AppHost.send("user.UpdateUser", "uid", BUYER, "address", "");
		assertTrue(AppHost.login("13800000002", "123456"));
		PageProfile page = profile(mineTab());
		tapRow(page, 5);
		wheel(R.id.area).setCurrentItem(1);
		popup().findViewById(R.id.submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "北京-西城区".equals(detail(page, 5))));
	}

	// ------------------------------------------------------------------ settings rows

	/** Taps a settings row of the mine tab (the header is list position 0). */
	private static void tapSetting(MainFragmentActivity main, int row) {
		ListView list = (ListView) mineView(main).findViewById(R.id.listview);
		// Passes no view, only the position, which is also used as the id.
		list.performItemClick(null, row + 1, row + 1);
		AppHost.idle(10);
	}

	@Test
	public void followedAndVisitedRowsListThoseFruits() {
		// Set on the server before login: fruit 3 is followed and fruit 4 is visited.
		AppHost.send("fruit.AddFruitFollow", "uid", BUYER, "fruit_id", "3");
		AppHost.send("fruit.AddFruitVisite", "uid", BUYER, "fruit_id", "4");
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = mineTab();
		tapSetting(main, 0);
		PageMyFollowList follows = next(PageMyFollowList.class);
		assertTrue(AppHost.waitUntil(() -> follows.findViewById(R.id.item_name) != null));
		assertEquals("智利车厘子", text(follows, R.id.item_name));
		View row = follows.findViewById(R.id.item_name);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		row.performClick();
		PageFruitDetail fruit = next(PageFruitDetail.class);
		// The detail loads with a follow count of 21.
		assertTrue(AppHost.waitUntil(() -> "21".equals(text(fruit, R.id.item_follow_desc))));
		fruit.findViewById(R.id.btn_right).performClick();
		popup().findViewById(R.id.btn_follow).performClick();
		// Unfollowing in the detail empties the follow list that is still open behind it.
		assertTrue(AppHost.waitUntil(() -> follows.findViewById(R.id.item_name) == null));
		tapSetting(main, 1);
		PageMyVisiteList visits = next(PageMyVisiteList.class);
		assertTrue(AppHost.waitUntil(() -> visits.findViewById(R.id.item_name) != null));
		assertEquals("智利车厘子", text(visits, R.id.item_name)); // the latest visit first, before 新西兰奇异果
	}

	@Test
	public void versionRowSaysTheAppIsUpToDate() {
		MainFragmentActivity main = mineTab();
		tapSetting(main, 2);
		// The version check reports its result in the loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.waitUntil(() -> "已是最新版本".equals(text(loading.getWindow().getDecorView(), R.id.loading_text))));
	}

	@Test
	public void feedbackChecksItsFieldsAndLengthThenSends() {
		assertTrue(AppHost.login("13800000002", "123456"));
		tapSetting(mineTab(), 3);
		PageFeedback page = next(PageFeedback.class);
		EditText link = (EditText) page.findViewById(R.id.link_edit);
		EditText content = (EditText) page.findViewById(R.id.text_edit);
		// The contact field starts with the logged-in phone number.
		assertEquals("13800000002", link.getText().toString());
		link.setText("");
		page.findViewById(R.id.sure_btn).performClick();
		assertTrue(toast(R.string.string_link_null));
		link.setText("13800000002");
		page.findViewById(R.id.sure_btn).performClick();
		assertTrue(toast(R.string.string_content_null));
		// Two hundred and ten characters are cut to 200, leaving 0; four characters then leave
		// 196.
		content.setText(new String(new char[210]).replace('\0', '好'));
		assertEquals(200, content.length());
		assertEquals("0/200", text(page, R.id.content_limit));
		content.setText("橙子很甜");
		assertEquals("196/200", text(page, R.id.content_limit));
		page.findViewById(R.id.sure_btn).performClick();
		assertTrue(AppHost.waitUntil(page::isFinishing));
	}

	@Test
	public void clearCacheShareAndAboutRows() throws IOException {
		MainFragmentActivity main = mineTab();
		// Writes a JSON file into the cache directory so the clear-cache row has something to
		// delete.
		FileUtils.saveJsonFile("mine.test.json", "{\"data\":[]}");
		File cached = new File(FileUtils.getExternalDir("cache"), "json/mine.test.json");
		assertTrue(cached.exists());
		tapSetting(main, 4);
		assertTrue(toast(R.string.string_setting_clear_suc));
		assertTrue(!cached.exists());
		ListView list = (ListView) mineView(main).findViewById(R.id.listview);
		// Position 5 is settings row 4 itself, which now shows the emptied cache size.
		assertEquals("0.0K", ((SettingItem) list.getItemAtPosition(5)).detail);

		tapSetting(main, 5);
		assertTrue(AppHost.waitUntil(() -> toast(R.string.string_share_succ)));

		tapSetting(main, 6);
		PageAbout about = next(PageAbout.class);
		assertEquals("水果快递 v1.0", text(about, R.id.page_about_tv_title));
	}

	@Test
	public void logOutFromTheMineTab() {
		// Leaves one unpaid order so the pay count reads 1 before logout and 0 after.
		placeOrder();
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = mineTab();
		assertTrue(AppHost.waitUntil(() -> "1".equals(text(main, R.id.tv_pay))));
		Button button = (Button) mineView(main).findViewById(R.id.btn_login);
		assertEquals("退出登录", button.getText().toString());
		button.performClick();
		confirmDialog();
		AppHost.settle(300);
		assertEquals(null, UserInfoManager.getUserInfo());
		assertEquals("未登录", text(main, R.id.txtTitle));
		assertEquals("登录", button.getText().toString());
		// the previous user's order counts are gone
		assertEquals("0 0 0", text(main, R.id.tv_pay) + " " + text(main, R.id.tv_send) + " " + text(main, R.id.tv_rev));
	}

	@Test
	@Config(qualifiers = "h1000dp") // tall enough for the store row (9) and the footer below it
	public void imageShowerShowsTheBigAvatarAndClosesOnTouch() {
		assertTrue(AppHost.login("13800000001", "123456"));
		PageProfile page = profile(mineTab());
		// the seller's store, once looked up, shows in its row (9)
		assertTrue(AppHost.waitUntil(() -> rows(page).getChildCount() > 10 && "鲜果铺".equals(text(rows(page).getChildAt(9), R.id.item_desc))));
		// Tapping the avatar icon in row 0 opens the image viewer with the large avatar URL.
		rows(page).getChildAt(0).findViewById(R.id.item_icon).performClick();
		PageImageShower shower = next(PageImageShower.class);
		assertEquals(UserInfoManager.getUserInfo().getAvatar(true), shower.getIntent().getStringExtra("url"));
		ImageView image = (ImageView) shower.findViewById(R.id.head_img);
		// Waits for a bitmap not created from a resource (id -1), that is, one loaded from the URL
		// rather than a placeholder.
		assertTrue(AppHost.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() == -1));
		// One ACTION_DOWN at (1, 1) is enough to finish the viewer.
		shower.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shower.isFinishing());
	}

	// ------------------------------------------------------------------ rules

	/** What a party sees for an order: the list's row label, then the detail's buttons. */
	private static String seen(UserEntity user, String id) {
		// Sets the user directly rather than logging in, so both parties can be checked in turn
		// without the server.
		UserInfoManager.setUserInfo(user);
		// Role 2 opens the order manager; any other role opens the buyer's order list.
		Class<? extends Activity> listPage = user.role == 2 ? PageOrderManager.class : PageOrderList.class;
		FileUtils.deleteJsonFile("order.ManagerOrderList.json"); // page 1 shows its cache before the reply
		Activity list = Robolectric.buildActivity(listPage).setup().get();
		assertTrue(AppHost.waitUntil(() -> list.findViewById(R.id.item_button) != null));
		OrderEntity order = new OrderEntity();
		order.strId = id;
		// The detail gets an order holding only its id, so the page must load the rest from the
		// server.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageOrderDetail.class).putExtra("order", order);
		PageOrderDetail detail = Robolectric.buildActivity(PageOrderDetail.class, intent).setup().get();
		// Waits for the reply to fill the number, so the buttons read next match the current
		// status.
		assertTrue(AppHost.waitUntil(() -> text(detail, R.id.item_order_number_value).equals(id)));
		// Result format is the list label, a colon, then each shown detail button: "pay",
		// "cancel", the text of btn_rev and the text of btn_right.
		StringBuilder b = new StringBuilder(text(list, R.id.item_button) + ":");
		if (shown(detail, R.id.btn_pay)) b.append(" pay");
		if (shown(detail, R.id.btn_rev)) b.append(" " + text(detail, R.id.btn_rev));
		if (shown(detail, R.id.btn_cancel)) b.append(" cancel");
		if (shown(detail, R.id.btn_right)) b.append(" " + text(detail, R.id.btn_right));
		return b.toString();
	}

	@Test
	public void eachStatusShowsItsButtonsToBuyerAndSeller() {
		assertTrue(AppHost.login("13800000001", "123456"));
		UserEntity seller = UserInfoManager.getUserInfo();
		UserInfoManager.clearUserInfo();
		assertTrue(AppHost.login("13800000002", "123456"));
		UserEntity buyer = UserInfoManager.getUserInfo();
		JSONObject info = placeOrder();
		String id = orderId(info);
		// Unpaid: the buyer may pay or cancel, while the seller can only view or cancel.
		assertEquals("去付款: pay cancel", seen(buyer, id));
		assertEquals("查看订单: cancel", seen(seller, id));
		payThroughBilling(info);
		assertEquals("查看订单: cancel", seen(buyer, id));
		assertEquals("去发货: 去发货 cancel", seen(seller, id));
		ship(id);
		// Shipped: both sides get tracking and cancel, and only the buyer can confirm receipt.
		assertEquals("确认收货: 确认收货 cancel 查看物流", seen(buyer, id));
		assertEquals("取消订单: cancel 查看物流", seen(seller, id));
		AppHost.send("order.UpdateStatus", "uid", BUYER, "order_id", id, "status", "2", "msg", "");
		assertEquals("查看订单: 查看物流", seen(buyer, id));
		assertEquals("完成订单: 完成订单 查看物流", seen(seller, id));
		AppHost.send("order.UpdateStatus", "uid", SELLER, "order_id", id, "status", "4", "msg", "");
		assertEquals("查看订单: 查看物流", seen(buyer, id));
		assertEquals("查看订单: 查看物流", seen(seller, id));
	}

	@Test
	public void aStatusChangeOutOfTurnIsRefusedAndTheFormStays() {
		String id = orderId(placeOrder());
		assertTrue(AppHost.login("13800000002", "123456"));
		// Opens the receipt confirmation on an order still at status 0, a step the server refuses
		// at this status.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageOrderSure.class).putExtra("orderId", id);
		PageOrderSure sure = Robolectric.buildActivity(PageOrderSure.class, intent).setup().get();
		sure.findViewById(R.id.btn_submit).performClick();
		confirmDialog();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.waitUntil(() -> "当前订单状态不能进行该操作".equals(text(loading.getWindow().getDecorView(), R.id.loading_text))));
		AppHost.settle(200);
		// After the refusal the form stays open and the order keeps status 0.
		assertTrue(!sure.isFinishing());
		assertEquals(0, status(id));
	}
}
