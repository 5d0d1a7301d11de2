/*
 * Exercises the browsing pages: category list, search, try-eat and the red-package square. It
 * reuses the static main, home, nextStarted, text and sheetButton helpers of FruitJobsTest and
 * HomeJobsTest. Each test builds the next page from the intent the previous one started, and polls
 * AppHost.waitUntil for asynchronous replies. The local helpers read a page's items through
 * BaseActivity's mMyAdapter and mListView, so they suit any page built on that base.
 */
package com.velvafen.FruitExpress.home;

import static com.velvafen.FruitExpress.home.FruitJobsTest.home;
import static com.velvafen.FruitExpress.home.FruitJobsTest.main;
import static com.velvafen.FruitExpress.home.FruitJobsTest.sheetButton;
import static com.velvafen.FruitExpress.home.HomeJobsTest.nextStarted;
import static com.velvafen.FruitExpress.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageAddressList;
import com.velvafen.FruitExpress.activity.home.FragmentTryeatList;
import com.velvafen.FruitExpress.activity.home.FragmentTryeatMine;
import com.velvafen.FruitExpress.activity.home.PageApplyTrayeat;
import com.velvafen.FruitExpress.activity.home.PageCategoryFruitListEx;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.home.PageRedpackageSquare;
import com.velvafen.FruitExpress.activity.home.PageSearchFruit;
import com.velvafen.FruitExpress.activity.home.PageTryeatMan;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.widget.AutoWrapViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Category list, search, try-eat and the red-package square. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void categoryListSwitchesCategoryAndSortAndOpensAFruit() {
		MainFragmentActivity main = main();
		((View) text(home(main).getView(), "进口水果").getParent()).performClick();
		PageCategoryFruitListEx page = Robolectric.buildActivity(PageCategoryFruitListEx.class, nextStarted()).setup().get();
		// Compared as the list's string form, so both the names and their order must match.
		assertTrue(AppHost.waitUntil(() -> names(page).equals("[新西兰奇异果, 智利车厘子]")));
		assertEquals("进口水果", tab(page, R.id.item_all));
		page.findViewById(R.id.item_all).performClick();
		// The menu opened by the first tab; row 0 switches to all products.
		pick(0);
		assertTrue(AppHost.waitUntil(() -> names(page).equals("[缤纷水果礼盒, 新西兰奇异果, 智利车厘子, 烟台红富士, 赣南脐橙]")));
		assertEquals("全部商品", tab(page, R.id.item_all));
		page.findViewById(R.id.item_sort).performClick();
		// Sort option 2 orders by price, lowest first.
		pick(2);
		assertTrue(AppHost.waitUntil(() -> names(page).equals("[烟台红富士, 赣南脐橙, 新西兰奇异果, 智利车厘子, 缤纷水果礼盒]")));
		assertEquals("价格从低到高", tab(page, R.id.item_sort));
		row(page, 0).performClick();
		Intent detail = nextStarted();
		assertEquals(PageFruitDetail.class.getName(), detail.getComponent().getClassName());
		// The cheapest fruit after sorting has product id 2.
		assertEquals("2", detail.getStringExtra("productId"));
	}

	@Test
	public void categoryListPutsAFruitInTheCartWhenTheAnimationEnds() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageCategoryFruitListEx page = Robolectric.buildActivity(PageCategoryFruitListEx.class).setup().get();
		// Built without an intent, the page loads all five fruits.
		assertTrue(AppHost.waitUntil(() -> page.mMyAdapter.getCount() == 5));
		AppHost.idle(100);
		row(page, 1).findViewById(R.id.btn_plus).performClick();
		// Waits two seconds of app time so the add-to-cart animation can end, since the cart is
		// only written at that point.
		AppHost.idle(2000);
		List<FruitEntity> cart = CartDao.getUnpaidFruits();
		assertEquals(1, cart.size());
		assertEquals("4", cart.get(0).strId);
		assertEquals(12, cart.get(0).nCount);
		assertEquals("12", ((TextView) page.findViewById(R.id.item_count)).getText().toString());
	}

	@Test
	public void searchFindsByTypedKeywordAndByKeywordTags() {
		PageSearchFruit page = Robolectric.buildActivity(PageSearchFruit.class).setup().get();
		EditText input = (EditText) page.findViewById(R.id.edit_search);
		input.setText("脐橙");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppHost.waitUntil(() -> names(page).equals("[赣南脐橙]")));
		assertEquals(View.GONE, page.findViewById(R.id.item_search_layout).getVisibility());
		// A successful search stores its keyword.
		assertEquals("脐橙", UserInfoManager.getSearchKey());
		// Clearing the box empties the results and brings back the keyword layout.
		input.setText("");
		assertEquals(0, page.mMyAdapter.getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.item_local_layout).getVisibility());
		((AutoWrapViewGroup) page.findViewById(R.id.item_remotekeys)).findViewWithTag("苹果").performClick();
		assertTrue(AppHost.waitUntil(() -> names(page).equals("[烟台红富士]")));
		row(page, 0).performClick();
		assertEquals("2", nextStarted().getStringExtra("productId"));
	}

	@Test
	public void searchRefusesAnEmptyKeyword() {
		PageSearchFruit page = Robolectric.buildActivity(PageSearchFruit.class).setup().get();
		EditText input = (EditText) page.findViewById(R.id.edit_search);
		input.setText("  ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		AppHost.settle(200);
		// A blank keyword is refused and not stored, so the saved key stays empty.
		assertEquals("", UserInfoManager.getSearchKey());
		assertEquals(View.VISIBLE, page.findViewById(R.id.item_search_layout).getVisibility());
	}

	@Test
	public void tryeatListsFruitAndAnApplicationShowsUnderMine() {
		assertTrue(AppHost.login("13800000002", "123456"));
		home(main()).getView().findViewById(R.id.item_tryeat_layout).performClick();
		PageTryeatMan man = Robolectric.buildActivity(PageTryeatMan.class, nextStarted()).setup().get();
		FragmentTryeatList list = (FragmentTryeatList) page(man, 0);
		FragmentTryeatMine mine = (FragmentTryeatMine) page(man, 1);
		assertTrue(AppHost.waitUntil(() -> list.mMyAdapter.getCount() == 2 && mine.mMyAdapter != null));
		assertEquals("新西兰奇异果", ((FruitEntity) list.mMyAdapter.getItem(0)).name);
		assertEquals(0, mine.mMyAdapter.getCount());
		// Builds the first row straight from the adapter and clicks it; the row never has to be
		// laid out in the list.
		list.mMyAdapter.getView(0, null, list.mListView).performClick();
		sheetButton(R.id.btn_apply).performClick();
		PageApplyTrayeat apply = Robolectric.buildActivity(PageApplyTrayeat.class, nextStarted()).setup().get();
		assertTrue(AppHost.waitUntil(() -> "已有0人申请".equals(((TextView) apply.findViewById(R.id.item_man)).getText().toString())));
		apply.findViewById(R.id.btn_submit).performClick();
		// Applying is refused until the product is followed.
		assertEquals("请先关注该商品", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.item_button).performClick();
		assertTrue(AppHost.waitUntil(() -> "已关注".equals(((TextView) apply.findViewById(R.id.item_button)).getText().toString())));
		apply.findViewById(R.id.item_pack_layout).performClick();
		assertEquals(PageRedpackageSquare.class.getName(), nextStarted().getComponent().getClassName());
		apply.findViewById(R.id.item_address_layout).performClick();
		Intent pick = nextStarted();
		PageAddressList addresses = Robolectric.buildActivity(PageAddressList.class, pick).setup().get();
		assertTrue(AppHost.waitUntil(() -> addresses.mMyAdapter.getCount() == 1));
		addresses.mListView.performItemClick(null, 1, 0);
		// The address page's result is delivered back with code 100 and no data intent.
		shadowOf(apply).receiveResult(pick, 100, null);
		assertEquals("世纪大道100号", ((TextView) apply.findViewById(R.id.item_address)).getText().toString());
		apply.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitUntil(() -> mine.mMyAdapter.getCount() == 1));
		// Lets 1.6 seconds of app time pass, after which the apply page has finished.
		AppHost.idle(1600);
		assertTrue(apply.isFinishing());
	}

	@Test
	public void redPackageSquareListsMyPackagesAndSharesThem() {
		assertTrue(AppHost.login("13800000002", "123456"));
		MainFragmentActivity main = main();
		paidTrade(main);
		home(main).getView().findViewById(R.id.item_pack_layout).performClick();
		PageRedpackageSquare square = Robolectric.buildActivity(PageRedpackageSquare.class, nextStarted()).setup().get();
		assertTrue(AppHost.waitUntil(() -> square.mMyAdapter.getCount() == 1));
		square.mListView.performItemClick(null, 1, 0);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The sheet's title starts with a count of five packages, generated from the paid order.
		assertTrue(((TextView) sheet.getContentView().findViewById(R.id.title_text)).getText().toString().startsWith("这里有5个红包"));
		sheetButton(R.id.btn_session).performClick();
		assertTrue(AppHost.waitUntil(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
	}

	/** A paid order of fruit 2 and its red packages generated, sent as the app sends them. */
	private static void paidTrade(Activity activity) {
		// Paging values are sent as strings, as the app sends them.
		HashMap<String, Object> pager = new HashMap<>();
		pager.put("page_size", "20");
		pager.put("page_index", "1");
		// The order uses the account's first stored address.
		Object address = ((List) AppHost.send("store.GetAddressList", pager).getExtra("store.GetAddressList")).get(0);
		HashMap<String, Object> item = new HashMap<>();
		item.put("fruit_id", "2");
		item.put("count", "1");
		HashMap<String, Object> store = new HashMap<>();
		store.put("store_id", "1");
		store.put("address_id", ((AddressEntity) address).strId);
		store.put("list", new ArrayList<>(Collections.singletonList(item)));
		HashMap<String, Object> order = new HashMap<>();
		order.put("order_list", new ArrayList<>(Collections.singletonList(store)));
		NetworkRequest reply = AppHost.send("order.AddOrder", order);
		// The paid flag is set only around the pay call and reset in finally, so a failing pay
		// still leaves it off for later tests.
		PayTask.setPaid(true);
		try {
			new PayTask(activity).pay(reply.getDataString("payment"));
		} finally {
			PayTask.setPaid(false);
		}
		HashMap<String, Object> trade = new HashMap<>();
		trade.put("out_trade_no", reply.getDataString("out_trade_no"));
		// Packages can only be generated for an order that has been paid, which is why pay runs
		// first.
		assertTrue(AppHost.send("redpackage.GenerateRedPackage", trade).isSuccess());
	}

	private static android.support.v4.app.Fragment page(PageTryeatMan man, int i) {
		ViewPager pager = (ViewPager) man.findViewById(R.id.view_pager);
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
	}

	private static String names(BaseActivity page) {
		List<String> names = new ArrayList<>();
		for (Object o : page.mMyAdapter.getItems()) names.add(((FruitEntity) o).name);
		return names.toString();
	}

	/** The list row of item i as laid out on screen. */
	private static View row(BaseActivity page, int i) {
		ListView list = page.mListView;
		// Converts an adapter index to a child index. With one header and the first visible
		// position at 0, item 1 is child 2. A row off screen gives null.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String tab(Activity page, int id) {
		// Each tab holds its label in an item_name view.
		return ((TextView) page.findViewById(id).findViewById(R.id.item_name)).getText().toString();
	}

	/** Picks row i of the drop-down menu just opened. */
	private static void pick(int i) {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = menu.getContentView().findViewById(R.id.listView);
		// Passes i as both the position and the id of the click.
		list.performItemClick(null, i, i);
	}
}
