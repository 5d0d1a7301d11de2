/*
 * Opens screens one at a time with Robolectric, each against the server AppHost starts for every
 * test. Each test checks that a screen's list fills from that server and that its taps start the
 * expected next activity. The helpers share one pattern: open builds and sets up an activity,
 * filled polls until its mMyAdapter holds enough items, row binds a detached row view to click,
 * and next pops started intents until one that is not the login page appears. Tests that need more
 * data call restartWith, which restarts the host from an edited copy of the seed file named by the
 * fruitexpress.seed property; tearDown clears that property.
 */
package com.velvafen.FruitExpress.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageCart;
import com.velvafen.FruitExpress.activity.cart.PageCommitOrder;
import com.velvafen.FruitExpress.activity.circle.PageAddCircle;
import com.velvafen.FruitExpress.activity.circle.PageCircle;
import com.velvafen.FruitExpress.activity.home.PageAddFruit;
import com.velvafen.FruitExpress.activity.home.PageCategoryFruitList;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.home.PageHome;
import com.velvafen.FruitExpress.activity.home.PageHomeEx;
import com.velvafen.FruitExpress.activity.home.PageHotestList;
import com.velvafen.FruitExpress.activity.home.PageSearchFruit;
import com.velvafen.FruitExpress.activity.home.PageTryeatList;
import com.velvafen.FruitExpress.activity.mine.PageAbout;
import com.velvafen.FruitExpress.activity.mine.PageEmojiTest;
import com.velvafen.FruitExpress.activity.mine.PageMine;
import com.velvafen.FruitExpress.activity.mine.PageMineEx;
import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.FruitExpress.activity.sns.MessageFragment;
import com.velvafen.FruitExpress.activity.sns.PageFriendList;
import com.velvafen.FruitExpress.activity.sns.PageMessageList;
import com.velvafen.FruitExpress.activity.sns.PageNewFriendList;
import com.velvafen.FruitExpress.activity.sns.PageSearchFriend;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.activity.sns.PageSns;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens nothing in the app opens any more, each started directly against the server stand-in:
 * their lists fill from the server and their buttons lead where the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

	/**
	 * Login accounts from the seed file, all with one password; restartWith gives its added
	 * friends this password as well.
	 */
	static final String SELLER = "13800000001", BUYER = "13800000002", PW = "123456";

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
		// Cleared so that a seed written by restartWith does not carry over into the next test's
		// AppHost.start.
		System.clearProperty("fruitexpress.seed");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() drives create, start, post-create, resume and visible, so the page has already
		// sent its first requests when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next page the app starts past the login page, which must be of the given type. */
	private static Intent next(Class<?> type) {
		// A one-slot array lets the lambda hand back the intent it popped, because a lambda can
		// write only into the contents of an effectively final capture.
		Intent[] started = new Intent[1];
		assertTrue("nothing opened " + type.getSimpleName(), AppHost.waitUntil(() -> {
			// getNextStartedActivity removes each intent it returns, so login-page starts seen
			// while polling are dropped and later calls see only later starts.
			started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started[0] != null && !started[0].getComponent().getClassName().endsWith(".PageLogin");
		}));
		// Compared by full class name, so a page with the same simple name in another package
		// fails.
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits until the screen's list holds at least n items. */
	private static BaseListAdapter filled(BaseActivity page, int n) {
		// Polls instead of reading once, because the page fills its list from a server reply that
		// comes after setup returns; a null adapter just means the list is not built yet.
		assertTrue(page.getClass().getSimpleName() + " list not filled",
				AppHost.waitUntil(() -> page.mMyAdapter != null && page.mMyAdapter.getItems().size() >= n));
		return page.mMyAdapter;
	}

	/** Row i of the screen's adapter, bound as the list would bind it. */
	private static View row(BaseActivity page, int i) {
		// A null convertView makes the adapter inflate a fresh row that is not attached to the
		// list, but the row carries the listeners the adapter sets, so clicking it runs the same
		// code as tapping the shown row.
		return page.mMyAdapter.getView(i, null, page.mListView);
	}

	/** Restarts the server on the seed plus n friends of the buyer (named under A to E) and m more fruits of store 1. */
	private static void restartWith(int n, int m) throws Exception {
		// Stops first so the restart reads the new seed. Friend i becomes user 101+i with phone
		// "1390000"+(1000+i), and its name starts with a letter cycling A to E; for example, i = 7
		// gives user 108, phone 13900001007, name "Cfriend7".
		AppHost.stop();
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		JSONArray users = seed.getJSONArray("users"), friends = new JSONArray(), fruits = seed.getJSONArray("fruits");
		for (int i = 0; i < n; i++) {
			users.add(new JSONObject().fluentPut("id", 101 + i).fluentPut("telephone", "1390000" + (1000 + i))
					.fluentPut("password", PW).fluentPut("user_name", (char) ('A' + i % 5) + "friend" + i));
			// Makes each new user a friend of user 2, with the request already accepted.
			friends.add(new JSONObject().fluentPut("user_id", 101 + i).fluentPut("friend_id", 2).fluentPut("is_accpet", 1));
		}
		for (int i = 0; i < m; i++) {
			// The added fruits all sit in store 1 and category 1, and sold_sum equals the index,
			// so fruit19 has the highest sales among them.
			fruits.add(new JSONObject().fluentPut("id", 101 + i).fluentPut("store_id", 1).fluentPut("cate_id", 1).fluentPut("name", "fruit" + i)
					.fluentPut("price", 10).fluentPut("old_price", 12).fluentPut("spec", "1斤装").fluentPut("sold_sum", i));
		}
		// Replaces any friends list the seed had, so the rows built here are the only friendships.
		seed.put("friends", friends);
		Path file = Files.createTempFile("orphans-seed", ".json");
		Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		// Set before AppHost.start so the restarted host uses the file just written.
		System.setProperty("fruitexpress.seed", file.toString());
		AppHost.start();
	}

	private static CircleEntity first(PageCircle circle) {
		// The test treats item 0 as the post it just submitted and reads that post's comments and
		// praises from this entity.
		return (CircleEntity) circle.mMyAdapter.getItem(0);
	}

	private static View popup() {
		// The latest popup Robolectric recorded for the application, whether or not it is still
		// showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void fruitListsFillFromTheServerAndOpenTheDetail() {
		PageHome home = open(PageHome.class, new Intent());
		filled(home, 5);
		// getView still returns a bound row with a null parent; clicking its icon opens the detail
		// of item 1, whose id travels as the productId extra.
		home.mMyAdapter.getView(1, null, null).findViewById(R.id.item_icon).performClick();
		assertEquals(((FruitEntity) home.mMyAdapter.getItem(1)).strId, next(PageFruitDetail.class).getStringExtra("productId"));
		home.findViewById(R.id.btn_middle).performClick();
		next(PageSearchFruit.class);
		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.page_adv_gallery_id);
		// The banner's adapter also fills from the server, so wait for at least one entry before
		// clicking position 0.
		assertTrue(AppHost.waitUntil(() -> banner.getAdapter().getCount() > 0));
		banner.performItemClick(null, 0, 0);
		assertTrue(CommonUtils.isNotBlank(next(PageFruitDetail.class).getStringExtra("productId")));

		// Only strId and name are set; every fruit the category page lists must carry cate_id "2".
		FruitCateEntity cate = new FruitCateEntity();
		cate.strId = "2";
		cate.name = "进口水果";
		PageCategoryFruitList category = open(PageCategoryFruitList.class, new Intent().putExtra("entity", cate));
		for (Object f : filled(category, 1).getItems()) {
			assertEquals("2", ((FruitEntity) f).cate_id);
		}

		PageHotestList hottest = open(PageHotestList.class, new Intent());
		filled(hottest, 5);
		row(hottest, 0).performClick();
		assertEquals("1", next(PageFruitDetail.class).getStringExtra("productId"));
	}

	@Test
	public void homeExGridLeadsToDetailAndPublishAndRegistersPush() {
		assertTrue(AppHost.login(SELLER, PW));
		PageHomeEx home = open(PageHomeEx.class, new Intent());
		filled(home, 5);
		// The adapter reports three rows for at least five fruits, and the second icon of row 0
		// opens item 1, so each grid row pairs two fruits.
		assertEquals(3, home.mMyAdapter.getCount());
		View grid = home.mMyAdapter.getView(0, null, home.mListView);
		grid.findViewById(R.id.item_icon2).performClick();
		assertEquals(((FruitEntity) home.mMyAdapter.getItem(1)).strId, next(PageFruitDetail.class).getStringExtra("productId"));
		home.findViewById(R.id.btn_right).performClick();
		next(PageAddFruit.class);

		// With a registration id stored, the jpush_id broadcast should make the page record a
		// setting time; the short settle lets that finish.
		UserInfoManager.setPushRegistrationId("reg1");
		CommonUtils.broadcastAction(home, "jpush_id");
		AppHost.settle(500);
		assertNotNull(UserInfoManager.getSettingTime());
	}

	@Test
	public void cartPageTotalsCheckedRowsAndChecksOut() {
		assertTrue(AppHost.login(BUYER, PW));
		// Removes unpaid cart rows so that the cart holds exactly the two fruits saved below.
		CartDao.deleteFruits(CartDao.getUnpaidFruits());
		PageHome home = open(PageHome.class, new Intent());
		for (int i = 0; i < 2; i++) {
			FruitEntity f = (FruitEntity) filled(home, 5).getItem(i);
			// Saved as checked with a count of 1, so the buy button's format starts at 2.
			f.isCheck = true;
			f.nCount = 1;
			CartDao.saveFruit(f);
		}
		PageCart cart = open(PageCart.class, new Intent());
		ListView list = (ListView) cart.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		TextView buy = (TextView) cart.findViewById(R.id.btn_buy);
		assertEquals(cart.getString(R.string.string_format_btn_buy, 2), buy.getText().toString());
		// Clicking a row unchecks it, so the count in the button text drops from 2 to 1.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(cart.getString(R.string.string_format_btn_buy, 1), buy.getText().toString());
		buy.performClick();
		next(PageCommitOrder.class);
	}

	@Test
	public void circlePagePostsCommentsAndPraises() {
		assertTrue(AppHost.login(BUYER, PW));
		// The controller is kept so the circle page can be paused while PageAddCircle covers it
		// and resumed afterwards, as happens on a device.
		ActivityController<PageCircle> controller = Robolectric.buildActivity(PageCircle.class, new Intent()).setup();
		PageCircle circle = controller.get();
		AppHost.settle(500);
		circle.findViewById(R.id.btn_right).performClick();
		// Builds the add page from the exact intent the circle page started.
		PageAddCircle add = open(PageAddCircle.class, next(PageAddCircle.class));
		controller.pause();
		((TextView) add.findViewById(R.id.edit_content)).setText("今天的橙子真甜");
		add.findViewById(R.id.btn_submit).performClick();
		// filled waits for the new post to arrive; the settle lets any later refresh finish before
		// its content is read.
		filled(circle, 1);
		AppHost.settle(300);
		assertEquals("今天的橙子真甜", first(circle).content);
		controller.resume();

		// comment through the row's popup and the bottom input bar
		View row = row(circle, 0);
		// This row view is reused for the praise step below; its child with id 1000 brings up the
		// action popup each time.
		row.findViewById(1000).performClick();
		popup().findViewById(R.id.layout_comment).performClick();
		((TextView) circle.findViewById(R.id.edit_msg)).setText("甜");
		assertTrue(circle.findViewById(R.id.send_btn).isEnabled());
		circle.findViewById(R.id.send_btn).performClick();
		// The comment reaches item 0's commentList only after the server answers, so poll for it.
		assertTrue(AppHost.waitUntil(() -> first(circle).commentList != null && first(circle).commentList.size() == 1));
		assertEquals("甜", ((CircleCommentEntity) first(circle).commentList.get(0)).content);

		// praise: applied when the praise animation ends
		row.findViewById(1000).performClick();
		popup().findViewById(R.id.layout_praise).performClick();
		assertTrue(AppHost.waitUntil(() -> first(circle).followList != null && first(circle).followList.size() == 1));

		// delete the own post: gone from the list and from the list's cache
		assertNotNull(FileUtils.readJsonFile("circle.GetCircleList.json"));
		row(circle, 0).findViewById(5000).performClick();
		// The right button of the confirm dialog carries out the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertTrue(AppHost.waitUntil(() -> circle.mMyAdapter.getCount() == 0));
		assertNull(FileUtils.readJsonFile("circle.GetCircleList.json"));
		// leaving the page once the result dialog has closed itself
		AppHost.settle(1500);
		controller.pause();
	}

	@Test
	public void minePagesRowsLeadWhereTheyShould() {
		assertTrue(AppHost.login(BUYER, PW));
		PageMine mine = open(PageMine.class, new Intent());
		ListView list = mine.mListView;
		// Positions 1 and 8 of the mine list lead to the order list and the about page.
		list.performItemClick(null, 1, 0);
		next(PageOrderList.class);
		list.performItemClick(null, 8, 0);
		next(PageAbout.class);
		// btn_login logs out here after its confirm dialog; the poll waits until the stored user
		// is gone.
		mine.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertTrue(AppHost.waitUntil(() -> UserInfoManager.getUserInfo() == null));

		PageMineEx mineEx = open(PageMineEx.class, new Intent());
		// PageMineEx's setting rows are found by integer tag, and the row tagged 6 opens the about
		// page.
		mineEx.findViewById(R.id.layout_setting_panel).findViewWithTag(6).performClick();
		next(PageAbout.class);
	}

	@Test
	public void emojiTestPageInsertsAndMirrorsEmoji() {
		PageEmojiTest page = open(PageEmojiTest.class, new Intent());
		GridView grid = (GridView) page.findViewById(R.id.gridView);
		assertTrue(grid.getAdapter().getCount() > 0);
		// Picking the first emoji types it into edit_msg, and txtEmojicon must then show exactly
		// the same text.
		grid.performItemClick(null, 0, 0);
		CharSequence typed = ((TextView) page.findViewById(R.id.edit_msg)).getText();
		assertTrue(typed.length() > 0);
		assertEquals(typed.toString(), ((TextView) page.findViewById(R.id.txtEmojicon)).getText().toString());
	}

	@Test
	public void tryeatListContactsSellerThenMessagesAndFriendsShowThem() {
		assertTrue(AppHost.login(BUYER, PW));
		PageTryeatList tryeat = open(PageTryeatList.class, new Intent());
		filled(tryeat, 1);
		// The row click shows a popup, and its apply button opens a chat whose friendId extra is
		// "1".
		row(tryeat, 0).performClick();
		popup().findViewById(R.id.btn_apply).performClick();
		Intent chat = next(PageSessionList.class);
		assertEquals("1", chat.getStringExtra("friendId"));

		PageMessageList messages = open(PageMessageList.class, new Intent());
		filled(messages, 1);
		messages.mListView.performItemClick(null, 1, 0);
		assertEquals("1", next(PageSessionList.class).getStringExtra("friendId"));

		PageSns sns = open(PageSns.class, new Intent());
		// Poll the page's fragments until a MessageFragment among them shows exactly one session.
		assertTrue(AppHost.waitUntil(() -> {
			for (Fragment f : sns.getSupportFragmentManager().getFragments()) {
				if (f instanceof MessageFragment && ((MessageFragment) f).mMyAdapter.getCount() == 1) return true;
			}
			return false;
		}));
		sns.findViewById(R.id.right_button).performClick();
		// right_button moves the sns pager to its second page.
		assertEquals(1, ((ViewPager) sns.findViewById(R.id.view_pager)).getCurrentItem());
		sns.findViewById(R.id.btn_right_img).performClick();
		next(PageSearchFriend.class);
	}

	@Test
	public void hottestListPagesThroughAllFruit() throws Exception {
		// Adds 20 fruits to the seed's own; the test expects 25 in all, more than the first page
		// of 20.
		restartWith(0, 20);
		PageHotestList hottest = open(PageHotestList.class, new Intent());
		filled(hottest, 20);
		AppHost.settle(300);
		// Scrolling to the last row makes the list fetch its next page.
		hottest.mListView.smoothScrollToPosition(hottest.mListView.getCount() - 1);
		filled(hottest, 25);
		Set<String> ids = new HashSet<>();
		for (Object o : hottest.mMyAdapter.getItems()) {
			// Set.add returns false on a repeated id, which fails the test.
			assertTrue("repeated", ids.add(((FruitEntity) o).strId));
		}
		assertEquals(25, ids.size());
	}

	@Test
	public void friendListPagesWithoutRepeatsOpensNewFriendsAndDeletes() throws Exception {
		// Gives the buyer 25 accepted friends, five under each letter from A to E; the first page
		// shows 20 of them.
		restartWith(25, 0);
		assertTrue(AppHost.login(BUYER, PW));
		PageFriendList page = open(PageFriendList.class, new Intent());
		filled(page, 20);
		AppHost.settle(300); // past the page-1 cache read, which must not undo the order
		// the A-Z bar jumps to the letter's first friend (C: the bar's fourth of 27 letters)
		View bar = page.findViewById(R.id.sidebar);
		// The touch lands at height × 3.5 / 27, the middle of the fourth of 27 equal letter slots,
		// so it cannot fall on a slot boundary.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3.5f / 27, 0));
		AppHost.idle(100);
		assertEquals("C", ((UserEntity) page.mListView.getItemAtPosition(page.mListView.getFirstVisiblePosition())).key);
		page.mListView.smoothScrollToPosition(page.mListView.getCount() - 1);
		filled(page, 25);
		AppHost.settle(300);
		Set<String> ids = new HashSet<>();
		for (Object o : page.mMyAdapter.getItems()) {
			assertTrue("repeated", ids.add(((UserEntity) o).strId));
		}
		assertEquals(25, ids.size());

		// The first child of the list header opens the new-friend requests.
		page.headerView.getChildAt(0).performClick();
		next(PageNewFriendList.class);

		// Kept so the test can check that this exact entity left the adapter, not only that the
		// count fell.
		UserEntity first = (UserEntity) page.mMyAdapter.getItem(0);
		row(page, 0).performLongClick();
		popup().findViewById(R.id.btn_delete).performClick();
		assertTrue(AppHost.waitUntil(() -> page.mMyAdapter.getCount() == 24));
		assertTrue(!page.mMyAdapter.getItems().contains(first));
	}
}
