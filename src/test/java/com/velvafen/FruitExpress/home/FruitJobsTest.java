/*
 * Drives the fruit detail page under Robolectric and checks what it shows and what it starts. The
 * page is reached either by tapping the first row of the home list or by building it directly with
 * a productId extra. Each test runs between AppHost.start() and AppHost.stop(), and most log in
 * first because following, carting, buying and the seller check depend on who is logged in. The
 * helpers at the end are shared with the other home tests: main() and home() reach the home
 * fragment, detail() and fromHome() return a page only once its name is bound, text() reads a
 * TextView and sheetButton() reaches into the latest popup.
 */
package com.velvafen.FruitExpress.home;

import static com.velvafen.FruitExpress.home.HomeJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageCommitOrder;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.fragment.HomeFragment;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.widget.AutoWrapViewGroup;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Fruit detail: shown, followed, shared, put in the cart, bought, the seller contacted. */
@RunWith(RobolectricTestRunner.class)
public class FruitJobsTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void detailFromTheHomeListShowsTheFruitAndCountsTheVisit() {
		PageFruitDetail page = fromHome();
		assertEquals("缤纷水果礼盒", text(page, R.id.item_name));
		assertEquals("168.0", text(page, R.id.item_price));
		assertEquals("鲜果铺", text(page, R.id.item_store));
		assertEquals("8种水果", text(page, R.id.item_spec));
		assertEquals(1, ((AutoWrapViewGroup) page.findViewById(R.id.item_tags)).getChildCount());
		// The visit count arrives after the first bind, so it is polled rather than read at once.
		assertTrue(AppHost.waitUntil(() -> "91".equals(text(page, R.id.item_brownser_desc))));
		ViewPager images = HomeJobsTest.firstOf(page.getWindow().getDecorView(), ViewPager.class);
		// Tapping the image page currently shown must start the photo viewer with the fruit's
		// image list, which holds one entry here.
		HomeJobsTest.shownPage(images).performClick();
		Intent photos = nextStarted();
		assertEquals(PagePhotoBrownser.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getStringArrayListExtra("list").size());
	}

	@Test
	public void detailFollowsAndSharesFromTheMoreSheet() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageFruitDetail page = detail("1");
		// btn_right opens the more sheet; sheetButton() reads from whichever popup was shown last,
		// so each tap on btn_right has to come just before the sheet lookup.
		page.findViewById(R.id.btn_right).performClick();
		sheetButton(R.id.btn_follow).performClick();
		assertTrue(AppHost.waitUntil(() -> "13".equals(text(page, R.id.item_follow_desc))));
		// The sheet is opened again so its follow label is read as it is now shown; after
		// following, the label should offer to unfollow.
		page.findViewById(R.id.btn_right).performClick();
		assertEquals("取消关注", ((TextView) sheetButton(R.id.btn_follow)).getText().toString());
		sheetButton(R.id.btn_share).performClick();
		assertTrue(AppHost.waitUntil(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
	}

	@Test
	public void addToCartSavesWhenTheAnimationEndsAndBadgesTheCartTab() {
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = main();
		PageFruitDetail page = fromHome(main);
		page.findViewById(R.id.item_add_layout).performClick();
		// Nothing is saved at the moment of the tap; the row is written only after the animation
		// ends, which the two-second idle lets happen.
		assertEquals(0, CartDao.getUnpaidFruits().size());
		AppHost.idle(2000);
		List<FruitEntity> cart = CartDao.getUnpaidFruits();
		assertEquals(1, cart.size());
		assertEquals("5", cart.get(0).strId);
		assertEquals(8, cart.get(0).nCount);
		assertEquals("8", text(page, R.id.item_count));
		// Once the fruit is saved, the count badge of the view with id 7001 in the main shell
		// becomes visible.
		assertEquals(View.VISIBLE, main.findViewById(7001).findViewById(R.id.item_count).getVisibility());
	}

	@Test
	public void buyNowOpensTheOrderAndTheSellerCanBeCalledOrAsked() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageFruitDetail page = detail("1");
		page.findViewById(R.id.item_submit_layout).performClick();
		Intent order = nextStarted();
		assertEquals(PageCommitOrder.class.getName(), order.getComponent().getClassName());
		// Buying now passes the fruit as a serializable extra with its count, five here, to the
		// order page.
		assertEquals(5, ((FruitEntity) order.getSerializableExtra("fruit")).nCount);
		page.findViewById(R.id.item_store_layout).performClick();
		sheetButton(R.id.btn_call).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88886666", call.getDataString());
		page.findViewById(R.id.item_store_layout).performClick();
		sheetButton(R.id.btn_msg).performClick();
		// Asking the seller starts the chat only after an asynchronous step, so the test waits
		// until an activity is queued before taking it.
		assertTrue(AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent chat = nextStarted();
		assertEquals(PageSessionList.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("friendId"));
		assertEquals("鲜果铺掌柜", chat.getStringExtra("name"));
	}

	@Test
	public void theSellerCannotPutHisOwnFruitInTheCart() {
		assertTrue(AppHost.login("13800000001", "123456"));
		PageFruitDetail page = detail("1");
		page.findViewById(R.id.item_add_layout).performClick();
		AppHost.idle(2000);
		assertEquals("不能购买自己店铺的商品", ShadowToast.getTextOfLatestToast());
		assertEquals(0, CartDao.getUnpaidFruits().size());
	}

	@Test
	public void buyingAFruitThatHasNotLoadedDoesNothing() {
		assertTrue(AppHost.login("13800000002", "123456"));
		// Login queues starts of its own; draining them first means the null at the end can only
		// come from the buy tap.
		while (nextStarted() != null) {
			// the login page's starts
		}
		// Stopping the host before the page is built keeps the detail request from ever answering,
		// so the page holds no fruit when buy is tapped.
		AppHost.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageFruitDetail.class).putExtra("productId", "1");
		PageFruitDetail page = Robolectric.buildActivity(PageFruitDetail.class, intent).setup().get();
		AppHost.settle(300);
		page.findViewById(R.id.item_submit_layout).performClick();
		assertEquals(null, nextStarted());
	}

	static MainFragmentActivity main() {
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// The home tab counts as ready only once its adapter exists and holds at least one item; a
		// 200 ms settle follows before it is used.
		assertTrue(AppHost.waitUntil(() -> home(main).mMyAdapter != null && home(main).mMyAdapter.getCount() > 0));
		AppHost.settle(200);
		return main;
	}

	static HomeFragment home(MainFragmentActivity main) {
		ViewPager pager = main.findViewById(R.id.view_pager);
		return (HomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
	}

	private static PageFruitDetail fromHome() {
		return fromHome(main());
	}

	/** Taps the first fruit of the home grid and opens the page it asks for. */
	private static PageFruitDetail fromHome(MainFragmentActivity main) {
		HomeFragment home = home(main);
		// The adapter's view for row 0 is built directly, so the tap goes through the row's own
		// click handler without the list having laid it out.
		View row = home.mMyAdapter.getView(0, null, home.mListView);
		row.findViewById(R.id.item_layout).performClick();
		// The row's click queues the detail intent; building the page from that exact intent keeps
		// the productId the row put in it.
		return loaded(Robolectric.buildActivity(PageFruitDetail.class, nextStarted()).setup().get());
	}

	static PageFruitDetail detail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageFruitDetail.class).putExtra("productId", id);
		return loaded(Robolectric.buildActivity(PageFruitDetail.class, intent).setup().get());
	}

	private static PageFruitDetail loaded(PageFruitDetail page) {
		// An empty item_name means the detail response has not been bound yet; if it never fills,
		// waitUntil's false fails the assertion.
		assertTrue(AppHost.waitUntil(() -> text(page, R.id.item_name).length() > 0));
		AppHost.settle(200);
		return page;
	}

	static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static View sheetButton(int id) {
		// Robolectric records the most recent popup window on the application shadow; with no
		// popup shown this is null and the lookup throws a NullPointerException.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}
}
