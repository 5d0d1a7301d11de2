/*
 * Drives the app's cart, order, address and red-package flows through its own pages under
 * Robolectric, against the backend that AppHost starts. Each test begins on a fresh host, logged
 * in as 13800000002, with an empty cart and no saved address. Helpers write cart rows straight
 * through CartDao, open pages with Robolectric and follow the intents the app starts. Replies are
 * awaited by running the main looper through AppHost.waitUntil. Results of activities started for
 * a result are handed back with receiveResult. What the server stored is read back with
 * AppHost.send.
 */
package com.velvafen.FruitExpress.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageAddressList;
import com.velvafen.FruitExpress.activity.cart.PageCommitOrder;
import com.velvafen.FruitExpress.activity.cart.PageCreateAddress;
import com.velvafen.FruitExpress.activity.cart.PageSelectRedpackage;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.fragment.CartFragment;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.network.NetworkRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tests reach rows through ListView.getChildAt, which holds only rows laid out within the
 * screen, so a tall screen keeps the rows they touch laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CartJobsTest {

	@Before
	public void setUp() {
		// The backend has to be running before the login below can reach it.
		AppHost.start();
		// Setup fails when the login page has not stored the user within waitUntil's 10 seconds.
		assertTrue(AppHost.login("13800000002", "123456"));
		// Removes unpaid cart rows and the locally saved address, so each test starts from an
		// empty cart and no chosen address.
		CartDao.deleteFruits(CartDao.getUnpaidFruits());
		AddressEntity.clear();
	}

	@After
	public void tearDown() {
		// Drains pending replies on the main looper before the backend is shut down.
		AppHost.stop();
	}

	/** A cart row as the fruit detail page saves it: the seed's fruit, its spec's count, checked. */
	private static FruitEntity fruit(String id, String name, String price, String oldPrice, String spec, String time) {
		FruitEntity f = new FruitEntity();
		f.strId = id;
		f.name = name;
		f.price = price;
		f.old_price = oldPrice;
		f.spec = spec;
		f.create_time = time;
		f.isCheck = true;
		// The spec's leading digits become the count: "5斤装" loses everything from its first
		// non-digit, leaving "5". A spec that does not start with a digit would throw
		// NumberFormatException here.
		f.nCount = Integer.parseInt(spec.replaceAll("\\D.*", ""));
		f.imageList = new ArrayList<>();
		ImageEntity image = new ImageEntity();
		// One image row, so the pages have an image entry to show for the fruit.
		image.desc_url = "fruit_" + id + "_1.jpg";
		f.imageList.add(image);
		f.storeEntity = new StoreEntity();
		// Both fruits of fillCart share store "1", so a checkout of them makes one order.
		f.storeEntity.strId = "1";
		f.storeEntity.name = "鲜果铺";
		return f;
	}

	private static void fillCart() {
		// Orange 39.9 × 5 = 199.5 and apple 29.8 × 3 = 89.4, both checked. The tests expect the
		// orange at row 0 and the apple at row 1.
		CartDao.saveFruit(fruit("1", "赣南脐橙", "39.9", "49.9", "5斤装", "1"));
		CartDao.saveFruit(fruit("2", "烟台红富士", "29.8", "35", "3斤装", "2"));
	}

	/**
	 * Reads the rows fresh from CartDao on every call, so it shows what a page has just written.
	 * Returns null once the fruit has left the cart.
	 */
	private static FruitEntity stored(String id) {
		for (FruitEntity f : CartDao.getUnpaidFruits()) {
			if (f.strId.equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** The app's start, then the cart tab; returns the tab's view. */
	private static View openCartTab() {
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Lets the start's posted work run before the tab is clicked.
		AppHost.idle(400);
		main.findViewById(7001).performClick();
		// Gives the tab switch time to attach the cart fragment.
		AppHost.idle(100);
		// Pops every start queued so far, so later nextStarted calls only see starts caused by the
		// test's own clicks.
		while (nextStarted() != null) {
			// what the start and the login opened
		}
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CartFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no cart tab");
	}

	private static View row(View root, int i) {
		ListView list = (ListView) root.findViewById(R.id.listview);
		// Lets the list lay out its rows after a data change. getChildAt takes an index among
		// laid-out rows and returns null for a row that is not laid out.
		AppHost.idle(50);
		return list.getChildAt(i);
	}

	private static View sheetButton(int id) {
		// The latest popup is the sheet that a long press or picker has just opened; its buttons
		// are looked up in its content view.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Button 1 of the app's confirm dialog. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		// Runs what the dialog's button posted before the test checks the result.
		AppHost.idle(100);
	}

	private static Intent nextStarted() {
		// Removes one start from the application's queue; returns null when the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void cartChecksAndCountsWithinTheSpec() {
		fillCart();
		View root = openCartTab();
		View orange = row(root, 0);
		assertEquals("赣南脐橙", text(orange, R.id.item_name));
		assertEquals("5", text(orange, R.id.item_count));

		orange.performClick();
		// A click on a row toggles its check, and CartDao holds the new state.
		assertFalse(stored("1").isCheck);
		// With the orange unchecked, only the apple's 29.8 × 3 = 89.4 counts toward the total.
		assertTrue(text(root, R.id.item_total).contains("89.4"));

		orange.findViewById(R.id.btn_plus).performClick();
		// Plus raises the count from 5 to 6 and checks the row again.
		assertEquals(6, stored("1").nCount);
		assertTrue(stored("1").isCheck);
		orange.findViewById(R.id.btn_reduce).performClick();
		orange.findViewById(R.id.btn_reduce).performClick();
		// The second reduce would go below the spec's 5 (6 → 5 → 4), so the page refuses it with
		// this toast and the count stays at 5.
		assertEquals("该商品5件起售", ShadowToast.getTextOfLatestToast());
		assertEquals(5, stored("1").nCount);
		assertEquals("5", text(orange, R.id.item_count));
	}

	@Test
	public void cartRowMenuOpensDetailAndDeletesAfterConfirm() {
		fillCart();
		View root = openCartTab();
		View apple = row(root, 1);
		// True means the long press was handled, opening the row's sheet.
		assertTrue(apple.performLongClick());
		sheetButton(R.id.btn_msg).performClick();
		Intent detail = nextStarted();
		assertEquals(PageFruitDetail.class.getName(), detail.getComponent().getClassName());
		// The detail page receives the fruit's id as the "productId" extra.
		assertEquals("2", detail.getStringExtra("productId"));

		apple.performLongClick();
		sheetButton(R.id.btn_delete).performClick();
		confirm();
		assertNull(stored("2"));
		// The adapter and the DAO both lose the deleted row, leaving only the orange.
		assertEquals(1, ((ListView) root.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void cartClearsCheckedAndChecksOut() {
		fillCart();
		View root = openCartTab();
		// Unchecks the orange, so buying passes only the apple on to the order page.
		row(root, 0).performClick();
		root.findViewById(R.id.btn_buy).performClick();
		assertEquals(PageCommitOrder.class.getName(), nextStarted().getComponent().getClassName());

		// This btn_right belongs to the cart tab and clears checked rows once confirmed. The
		// unchecked orange survives; the checked apple is gone.
		root.findViewById(R.id.btn_right).performClick();
		confirm();
		assertNull(stored("2"));
		assertNotNull(stored("1"));
		root.findViewById(R.id.btn_buy).performClick();
		// With nothing checked, buying only shows a toast and starts no page.
		assertEquals(str(R.string.string_toast_cart_null), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		row(root, 0).performClick();
		root.findViewById(R.id.btn_right).performClick();
		confirm();
		assertTrue(CartDao.getUnpaidFruits().isEmpty());
		assertEquals(View.VISIBLE, root.findViewById(R.id.item_null).getVisibility());
		// An empty cart shows the empty view and lays out no rows.
		assertEquals(0, ((ListView) root.findViewById(R.id.listview)).getChildCount());
	}

	// ------------------------------------------------------------------ commit order

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Follows the app's own start of the next activity and builds it. */
	private static <T extends Activity> T follow(Class<T> type) {
		Intent intent = nextStarted();
		// Fails when the app started some other page, or none (a null intent throws).
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the page with the app's own intent, so it receives the extras the app put in.
		T page = Robolectric.buildActivity(type, intent).setup().get();
		AppHost.idle(200);
		return page;
	}

	private static String latestDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Yields null while no dialog is showing or it has no content text, so waitUntil keeps
		// polling.
		TextView content = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.txtContent) : null;
		return content != null ? content.getText().toString() : null;
	}

	/** The header's address row, the address list, a tap on its first address, and the result back. */
	private static void pickAddress(PageCommitOrder page) {
		page.findViewById(R.id.item_location_layout).performClick();
		// Taking the start through the activity's shadow gives its request intent, which is needed
		// later for receiveResult.
		ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
		// Pops the same start from the application's queue, so a later nextStarted sees the page's
		// next start rather than this one.
		nextStarted();
		PageAddressList list = Robolectric.buildActivity(PageAddressList.class, forResult.intent).setup().get();
		ListView rows = listOf(list);
		// Position 0 holds one extra row (the tests subtract one from the adapter's count for it),
		// so waiting for more than one entry and child means an address has loaded.
		assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getCount() > 1 && rows.getChildCount() > 1));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertTrue(list.isFinishing());
		assertEquals(100, shadowOf(list).getResultCode());
		// Hands back code 100 with no data, as the list returned it. Robolectric does not deliver
		// results between separately built activities.
		shadowOf(page).receiveResult(forResult.intent, 100, null);
	}

	private static ListView listOf(Activity page) {
		// The pages' lists sit inside a PullToRefreshListView; rows live in its inner ListView.
		return ((PullToRefreshListView) page.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	private static HashMap<String, Object> firstPage() {
		HashMap<String, Object> p = new HashMap<>();
		// Paging values go as strings: page 1, 20 rows.
		p.put("page_size", "20");
		p.put("page_index", "1");
		return p;
	}

	private static OrderEntity order(String id) {
		HashMap<String, Object> p = new HashMap<>();
		p.put("order_id", id);
		// The reply is parsed by the request class and kept under the action's name.
		return (OrderEntity) AppHost.send("order.GetOrderDetail", p).getExtra("order.GetOrderDetail");
	}

	@Test
	public void commitOrderFromCartTakesTheNotPaidBranch() {
		fillCart();
		FruitEntity cherries = fruit("3", "智利车厘子", "128", "158", "2斤装", "3");
		CartDao.saveFruit(cherries);
		// Cherries stay in the cart but unchecked, so the order must leave them out.
		cherries.isCheck = false;
		CartDao.updateFruit(cherries);
		View cart = openCartTab();
		cart.findViewById(R.id.btn_buy).performClick();
		PageCommitOrder page = follow(PageCommitOrder.class);
		// Waiting for the red-package label lets the page's first replies arrive before it is
		// used.
		assertTrue(AppHost.waitUntil(() -> "暂无可用红包".contentEquals(((TextView) page.findViewById(R.id.item_pack_value)).getText())));
		assertEquals(str(R.string.string_text_address_notadd), ((TextView) page.findViewById(R.id.item_name)).getText().toString());
		page.findViewById(R.id.btn_submit_bottom).performClick();
		// Submitting without an address only shows this toast.
		assertEquals(str(R.string.string_text_address_address_null), ShadowToast.getTextOfLatestToast());

		pickAddress(page);
		assertEquals("小橙子", ((TextView) page.findViewById(R.id.item_name)).getText().toString());
		((ListView) page.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.btn_plus).performClick();
		// Plus on the order page writes the new count into the cart row.
		assertEquals(6, stored("1").nCount);
		// 39.9 × 6 + 29.8 × 3 = 239.4 + 89.4 = 328.8.
		assertTrue(((TextView) page.findViewById(R.id.item_total_bottom)).getText().toString().contains("328.8"));
		((EditText) page.findViewById(R.id.text_edit)).setText("请放门卫");
		page.findViewById(R.id.btn_submit_bottom).performClick();
		// PayTask is not marked paid here, so payment ends on the failure dialog.
		assertTrue(AppHost.waitUntil(() -> str(R.string.string_alipay_fail).equals(latestDialogText())));
		// The ordered rows have left the cart even though payment failed; the unchecked cherries
		// remain.
		assertNull(stored("1"));
		assertNull(stored("2"));
		assertNotNull(stored("3"));

		// Btn_left of the failure dialog opens the order detail and closes the order page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		Intent detail = nextStarted();
		assertEquals(PageOrderDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(page.isFinishing());
		OrderEntity placed = order(((OrderEntity) detail.getSerializableExtra("order")).strId);
		assertEquals("请放门卫", placed.message);
		assertEquals(2, placed.fruitList.size());
		// The server's total matches the counts shown on the page, with no red package taken off.
		assertEquals(39.9f * 6 + 29.8f * 3, placed.pay_money, 0.01f);
	}

	@Test
	public void buyNowPaidGeneratesAndSharesRedPackages() {
		// A cart row for the same fruit at count 3: buying now must leave it as it is (checked
		// below).
		CartDao.saveFruit(fruit("2", "烟台红富士", "29.8", "35", "3斤装", "1"));
		// Payments report success while the flag is set. It is reset in finally so that it does
		// not carry into later tests.
		PayTask.setPaid(true);
		try {
			PageCommitOrder page = buyNowApples();
			pickAddress(page);
			page.findViewById(R.id.btn_submit_bottom).performClick();
			assertTrue(AppHost.waitUntil(() -> sheetShowing() && ((TextView) sheetButton(R.id.title_text)).getText().toString()
					.startsWith("恭喜您获得了5个红包")));
			assertEquals(3, stored("2").nCount);

			sheetButton(R.id.btn_session).performClick();
			AppHost.idle(200);
			assertEquals(str(R.string.string_share_succ), ShadowToast.getTextOfLatestToast());
			// Sharing from the sheet ends the order page.
			assertTrue(page.isFinishing());
		} finally {
			PayTask.setPaid(false);
		}
	}

	/** Fruit 2's detail page (as the home list opens it), loaded, and its "buy now". */
	private static PageCommitOrder buyNowApples() {
		PageFruitDetail detail = Robolectric.buildActivity(PageFruitDetail.class,
				new Intent().putExtra("productId", "2")).setup().get();
		// The fruit's name appearing means the detail reply has arrived and the page can buy.
		assertTrue(AppHost.waitUntil(() -> shows(detail.getWindow().getDecorView(), "烟台红富士")));
		while (nextStarted() != null) {
			// the login page's starts
		}
		// Buy now goes straight to the order page, without going through the cart.
		detail.findViewById(R.id.item_submit_layout).performClick();
		return follow(PageCommitOrder.class);
	}

	private static boolean sheetShowing() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null before any popup has been shown, which is why it is checked first.
		return w != null && w.isShowing();
	}

	private static boolean shows(View v, String text) {
		// Exact match on the whole text, not a substring.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ addresses

	private static PageAddressList addressList(String selectId) {
		Intent intent = new Intent();
		// Without "selectId" the list gets no extra at all, rather than a null one.
		if (selectId != null) {
			intent.putExtra("selectId", selectId);
		}
		PageAddressList page = Robolectric.buildActivity(PageAddressList.class, intent).setup().get();
		// More than one child means the extra row plus at least one address.
		assertTrue(AppHost.waitUntil(() -> listOf(page).getChildCount() > 1));
		return page;
	}

	/** The create/edit page's submit, and the list that reloads on its broadcast. */
	private static void submitAddress(PageCreateAddress create, PageAddressList list, int row, String name) {
		((EditText) create.findViewById(R.id.edit_name)).setText(name);
		create.findViewById(R.id.btn_submit).performClick();
		// The create page closes on a successful save. The list then reloads and shows the name in
		// the given row.
		assertTrue(AppHost.waitUntil(create::isFinishing));
		assertTrue(AppHost.waitUntil(() -> name.equals(text(listOf(list).getChildAt(row), R.id.item_name))));
	}

	/** The area row's city picker, submitted as it opens. */
	private static void chooseArea(PageCreateAddress create) {
		create.findViewById(R.id.item_area_layout).performClick();
		// Submits the picker without scrolling it: a new address gets "北京-东城区", while an edited
		// one keeps its own area.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
	}

	private static void longPress(PageAddressList list, int position, int button) {
		ListView rows = listOf(list);
		// Calls the listener directly, with the position also used as the id.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
		sheetButton(button).performClick();
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() {
		PageAddressList header = addressList(null);
		// The extra row at position 0 ignores long presses; a click on it closes the list without
		// saving an address.
		assertFalse(listOf(header).getOnItemLongClickListener().onItemLongClick(listOf(header), listOf(header).getChildAt(0), 0, 0));
		listOf(header).performItemClick(listOf(header).getChildAt(0), 0, 0);
		assertTrue(header.isFinishing());
		assertNull(AddressEntity.load());
		PageAddressList picker = addressList(null);
		// A click on a real address saves it as the chosen one.
		listOf(picker).performItemClick(listOf(picker).getChildAt(1), 1, 1);
		AddressEntity saved = AddressEntity.load();
		assertEquals("上海-浦东新区", saved.city);

		PageAddressList list = addressList(saved.strId);
		// Pops the starts queued so far, so follow sees the create page.
		nextStarted();
		list.findViewById(R.id.btn_submit).performClick();
		PageCreateAddress create = follow(PageCreateAddress.class);
		// A new address is pre-filled with the logged-in user's phone.
		assertEquals("13800000002", ((EditText) create.findViewById(R.id.edit_phone)).getText().toString());
		((EditText) create.findViewById(R.id.edit_address)).setText("长安街1号");
		chooseArea(create);
		assertEquals("北京-东城区", ((TextView) create.findViewById(R.id.item_area_value)).getText().toString());
		submitAddress(create, list, 1, "老王");
		// Minus one for the extra row: the seeded address and 老王.
		assertEquals(2, listOf(list).getAdapter().getCount() - 1);

		// The new address took row 1, so the saved 小橙子 is now at row 2.
		longPress(list, 2, R.id.btn_edit);
		PageCreateAddress edit = follow(PageCreateAddress.class);
		assertEquals("小橙子", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
		chooseArea(edit);
		assertEquals("上海-浦东新区", ((TextView) edit.findViewById(R.id.item_area_value)).getText().toString());
		submitAddress(edit, list, 2, "小橙子妈妈");
		// Editing the chosen address also updates the locally saved copy.
		assertEquals("小橙子妈妈", AddressEntity.load().name);

		longPress(list, 1, R.id.btn_delete);
		confirm();
		assertTrue(AppHost.waitUntil(() -> listOf(list).getAdapter().getCount() - 1 == 1));
		// Deleting another address leaves the chosen one in place.
		assertEquals("小橙子妈妈", AddressEntity.load().name);
		longPress(list, 1, R.id.btn_delete);
		confirm();
		// Deleting the chosen address clears the saved copy too.
		assertTrue(AppHost.waitUntil(() -> AddressEntity.load() == null));
	}

	// ------------------------------------------------------------------ red packages

	/**
	 * Red packages as a buyer comes by them: a paid order of fruit 2, its packages generated, and
	 * the shared link opened by each phone in turn (each gets the next package: 2, 3, 5...).
	 */
	private static void sharedPackages(String... phones) throws Exception {
		// The user's first address, as the server lists it.
		String addressId = ((AddressEntity) ((List) AppHost.send("store.GetAddressList", firstPage()).getExtra("store.GetAddressList")).get(0)).strId;
		HashMap<String, Object> item = new HashMap<>();
		item.put("fruit_id", "2");
		item.put("count", "3");
		HashMap<String, Object> store = new HashMap<>();
		store.put("store_id", "1");
		store.put("address_id", addressId);
		store.put("list", new ArrayList<>(java.util.Collections.singletonList(item)));
		HashMap<String, Object> params = new HashMap<>();
		// Orders nest as order_list → one map per store → list of fruit_id/count items.
		params.put("order_list", new ArrayList<>(java.util.Collections.singletonList(store)));
		NetworkRequest order = AppHost.send("order.AddOrder", params);
		PayTask.setPaid(true);
		try {
			// Pays the order's payment string while payments are marked successful.
			new PayTask(null).pay(order.getDataString("payment"));
		} finally {
			PayTask.setPaid(false);
		}
		HashMap<String, Object> trade = new HashMap<>();
		trade.put("out_trade_no", order.getDataString("out_trade_no"));
		// Packages are generated for the paid trade number.
		assertTrue(AppHost.send("redpackage.GenerateRedPackage", trade).isSuccess());
		for (String phone : phones) {
			// Each phone opens the share link over plain HTTP and claims the next package. A reply
			// other than 200 fails the test.
			HttpURLConnection link = (HttpURLConnection) new URL(order.getDataString("redirectUrl") + "&mobile=" + phone).openConnection();
			assertEquals(200, link.getResponseCode());
			link.disconnect();
		}
	}

	@Test
	public void commitOrderUsesThePickedRedPackage() throws Exception {
		// User 13800000002 gets the first package of this order (2).
		sharedPackages("13800000002");
		// 13800000001 takes this order's first package (2) and 13800000002 the next (3), so the
		// user holds 2 and 3.
		sharedPackages("13800000001", "13800000002");
		PageCommitOrder page = buyNowApples();
		TextView pack = (TextView) page.findViewById(R.id.item_pack_value);
		// The order page opens with the 3 package applied.
		assertTrue(AppHost.waitUntil(() -> "3元".contentEquals(pack.getText())));

		page.findViewById(R.id.item_pack_layout).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(11, forResult.intent.getIntExtra("validMoney", 0));
		PageSelectRedpackage select = Robolectric.buildActivity(PageSelectRedpackage.class, forResult.intent).setup().get();
		ListView packs = listOf(select);
		assertTrue(AppHost.waitUntil(() -> packs.getChildCount() > 2));
		// Rows 1 and 2 hold the two packages in no fixed order; the row showing 2 is picked.
		View two = "2".contentEquals(((TextView) packs.getChildAt(1).findViewById(R.id.item_money)).getText()) ? packs.getChildAt(1) : packs.getChildAt(2);
		two.performClick();
		AppHost.idle(50);
		assertEquals(View.VISIBLE, two.findViewById(R.id.item_check).getVisibility());
		select.findViewById(R.id.item_sure).performClick();
		assertEquals(1001, shadowOf(select).getResultCode());
		// Result code 1001 and the picker's intent go back to the order page, which then shows 2.
		shadowOf(page).receiveResult(forResult.intent, 1001, shadowOf(select).getResultIntent());
		assertEquals("2元", pack.getText().toString());

		pickAddress(page);
		page.findViewById(R.id.btn_submit_bottom).performClick();
		assertTrue(AppHost.waitUntil(() -> str(R.string.string_alipay_fail).equals(latestDialogText())));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		OrderEntity placed = order(((OrderEntity) nextStarted().getSerializableExtra("order")).strId);
		assertEquals(2, placed.redpack_price);
		// 29.8 × 3 − 2 = 87.4.
		assertEquals(29.8f * 3 - 2, placed.pay_money, 0.01f);
	}

	@Test
	public void redPackageAboveTheValidMoneyIsRefused() throws Exception {
		sharedPackages("13800000002");
		PageSelectRedpackage select = Robolectric.buildActivity(PageSelectRedpackage.class,
				new Intent().putExtra("validMoney", 1)).setup().get();
		assertTrue(AppHost.waitUntil(() -> listOf(select).getChildCount() > 1));
		listOf(select).getChildAt(1).performClick();
		// The refusal names the threshold, 16.
		assertEquals("消费满16元才能使用此红包！", ShadowToast.getTextOfLatestToast());
		select.findViewById(R.id.item_sure).performClick();
		assertEquals(1001, shadowOf(select).getResultCode());
		// Confirming after a refused pick returns 1001 without a "pack" extra.
		assertNull(shadowOf(select).getResultIntent().getSerializableExtra("pack"));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void cartDaoCountsRowsPerFruitAndUser() {
		FruitEntity orange = fruit("1", "赣南脐橙", "39.9", "49.9", "5斤装", "1");
		CartDao.saveFruit(orange);
		// Saving the same fruit again keeps one row, and its count goes from 5 to 6, not 10.
		CartDao.saveFruit(orange);
		CartDao.saveFruit(fruit("2", "烟台红富士", "29.8", "35", "3斤装", "2"));
		assertEquals(2, CartDao.getUnpaidFruits().size());
		assertEquals(6, stored("1").nCount);
		// Fruit 1 comes first in the list.
		assertEquals("1", CartDao.getUnpaidFruits().get(0).strId);

		assertTrue(AppHost.login("13800000001", "123456"));
		// Rows belong to the logged-in user: the other user starts with an empty cart.
		assertTrue(CartDao.getUnpaidFruits().isEmpty());
		CartDao.saveFruit(orange);
		assertEquals(5, stored("1").nCount);
		assertTrue(AppHost.login("13800000002", "123456"));
		// Logging back in shows the first user's rows unchanged.
		assertEquals(6, stored("1").nCount);
	}

	@Test
	public void commitOrderMakesOneOrderPerStore() {
		HashMap<String, Object> store = new HashMap<>();
		store.put("name", "橙园");
		store.put("phone", "13800000002");
		store.put("address", "上海");
		store.put("content", "自家果园");
		// A store of the logged-in user, so the fruit added next belongs to it.
		assertTrue(AppHost.send("store.CreateStore", store).isSuccess());
		HashMap<String, Object> pear = new HashMap<>();
		pear.put("name", "砀山梨");
		pear.put("cate_id", "1");
		pear.put("price", "10");
		pear.put("spec", "2斤装");
		FruitEntity added = (FruitEntity) AppHost.send("fruit.AddFruit", pear).getExtra("fruit.AddFruit");
		FruitEntity own = fruit(added.strId, "砀山梨", "10", "10", "2斤装", "2");
		// The cart row points at the new store, so checkout must split by store.
		own.storeEntity.strId = added.storeEntity.strId;
		CartDao.saveFruit(fruit("1", "赣南脐橙", "39.9", "49.9", "5斤装", "1"));
		CartDao.saveFruit(own);
		CartDao.saveFruit(fruit("2", "烟台红富士", "29.8", "35", "3斤装", "3"));

		View cart = openCartTab();
		cart.findViewById(R.id.btn_buy).performClick();
		PageCommitOrder page = follow(PageCommitOrder.class);
		pickAddress(page);
		page.findViewById(R.id.btn_submit_bottom).performClick();
		assertTrue(AppHost.waitUntil(() -> str(R.string.string_alipay_fail).equals(latestDialogText())));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		// With two orders the failure dialog opens the order list instead of a detail page.
		assertEquals(PageOrderList.class.getName(), nextStarted().getComponent().getClassName());

		List<OrderEntity> orders = (List<OrderEntity>) AppHost.send("order.GetOrderList", firstPage()).getExtra("order.GetOrderList");
		assertEquals(2, orders.size());
		// The reply's order is not fixed, so store 1's order is found by id: it has two fruits,
		// the new store's order has one.
		int fromStore1 = "1".equals(orders.get(0).mStoreEntity.strId) ? 0 : 1;
		assertEquals(2, orders.get(fromStore1).fruitList.size());
		assertEquals(1, orders.get(1 - fromStore1).fruitList.size());
		assertEquals(added.storeEntity.strId, orders.get(1 - fromStore1).mStoreEntity.strId);
	}

	@Test
	public void createAddressChecksItsFieldsInOrder() {
		PageCreateAddress create = Robolectric.buildActivity(PageCreateAddress.class).setup().get();
		EditText phone = (EditText) create.findViewById(R.id.edit_phone);
		// Empties the pre-filled fields, so each check below can fail in turn.
		phone.setText("");
		((EditText) create.findViewById(R.id.edit_address)).setText("");
		View submit = create.findViewById(R.id.btn_submit);
		submit.performClick();
		// The checks run name, phone, area, address; each click reports only the first field still
		// missing.
		assertEquals(str(R.string.string_text_address_name), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.edit_name)).setText("老王");
		submit.performClick();
		assertEquals(str(R.string.string_text_address_phone), ShadowToast.getTextOfLatestToast());
		phone.setText("13900000000");
		submit.performClick();
		assertEquals(str(R.string.string_text_address_area), ShadowToast.getTextOfLatestToast());
		chooseArea(create);
		submit.performClick();
		assertEquals(str(R.string.string_text_address_address), ShadowToast.getTextOfLatestToast());
		AppHost.settle(300);
		// Failing validation sends nothing and leaves the page open.
		assertFalse(create.isFinishing());
	}
}

