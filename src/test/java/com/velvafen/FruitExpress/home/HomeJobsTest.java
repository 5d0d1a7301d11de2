/*
 * Runs the app's main shell and home tab under Robolectric against the seeded server that AppHost
 * starts. The tests check tab switching, the exit prompt, the stored location, the home header,
 * banner and list paging, and the pages these open. Some tests edit a server table row before
 * building the shell, while others call reseed() to restart the host on a modified copy of the
 * seed file. The static helpers at the end search view trees, pick the ViewPager page on screen,
 * simulate a pull gesture and pop started intents, and the fruit and seller tests reuse them.
 */
package com.velvafen.FruitExpress.home;

import static com.velvafen.FruitExpress.home.FruitJobsTest.home;
import static com.velvafen.FruitExpress.home.FruitJobsTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageSearchFruit;
import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.HomeFragment;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.adv.AdvPagerAdapter;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.webview.PageWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home jobs from the app's start: the shell, the home tab and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void shellSwitchesTabsOpensTheTabAskedForAndAsksBeforeExit() {
		ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity main = controller.get();
		ViewPager pager = main.findViewById(R.id.view_pager);
		// Clicking this tab view must move the pager to item 2.
		main.findViewById(7000 + 2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// BaseActivity.gotoHome(3), as after registering
		controller.newIntent(new Intent(main, MainFragmentActivity.class).putExtra("which", 3));
		assertEquals(3, pager.getCurrentItem());
		// Back on the shell does not exit at once; it shows a confirm dialog whose confirm button
		// is btn_right.
		main.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
	}

	@Test
	public void locationFixIsStored() {
		// A short idle lets the location callback run before the stored values are read.
		AppHost.idle(100);
		assertEquals("39.915", UserInfoManager.getBdyLatitude());
		assertEquals("116.404", UserInfoManager.getBdyLongitude());
		assertEquals("北京市东城区", UserInfoManager.getBdyAddress());
	}

	@Test
	public void homeTabShowsListBannerNoticeHotRowAndCategories() {
		// a style 3 category with fewer than 3 fruits falls back to a hot row
		AppHost.serverTable("cates").get(2L).put("style", 3);
		MainFragmentActivity main = main();
		HomeFragment home = home(main);
		assertNotNull(text(home.getView(), "进口水果"));
		// Five list items are the whole seeded fruit table, with no further page.
		assertEquals(5, home.mMyAdapter.getItems().size());
		TextView notice = home.getView().findViewById(R.id.item_text);
		assertEquals("新鲜水果产地直发，满88元包邮", notice.getText().toString());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.header_marquee_layout).getVisibility());
		// Closing the notice hides its whole marquee layout, not just the text.
		home.getView().findViewById(R.id.item_close).performClick();
		assertEquals(View.GONE, home.getView().findViewById(R.id.header_marquee_layout).getVisibility());
		ViewGroup hot = home.getView().findViewById(R.id.hotest_content_layout);
		assertEquals(3, hot.getChildCount());
		assertEquals("赣南脐橙", ((TextView) hot.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		// banner: the two fruits marked adv in the seed
		ViewPager banner = firstOf(home.getView(), ViewPager.class);
		assertEquals(2, banner.getAdapter().getCount());
		// A positive height shows the banner was laid out with a real size, which shownPage()
		// needs to find the visible page by its left edge.
		assertTrue(banner.getHeight() > 0);
		shownPage(banner).performClick();
		assertEquals("2", nextStarted().getStringExtra("productId"));
		// The banner advances by itself; 4.1 seconds of idle is enough for one step, so the
		// current page moves from 0 to 1 and its tap opens the other fruit.
		AppHost.idle(4100);
		assertEquals(1, banner.getCurrentItem());
		shownPage(banner).performClick();
		assertEquals("1", nextStarted().getStringExtra("productId"));
	}

	@Test
	public void bannerLinkOpensInTheWebPageThatKeepsItAfterAPause() {
		// With this cate_id and a URL as its content, tapping fruit 2's banner must start a page
		// carrying that URL instead of a productId.
		AppHost.serverTable("fruits").get(2L).fluentPut("cate_id", 10006).put("content", "https://m.kuaidi100.com/");
		ViewPager banner = firstOf(home(main()).getView(), ViewPager.class);
		shownPage(banner).performClick();
		Intent intent = nextStarted();
		assertEquals("https://m.kuaidi100.com/", intent.getStringExtra("url"));
		ActivityController<PageWebView> page = Robolectric.buildActivity(PageWebView.class, intent).setup();
		ShadowWebView web = shadowOf((WebView) page.get().findViewById(R.id.webview));
		assertEquals("https://m.kuaidi100.com/", web.getLastLoadedUrl());
		// After a pause and resume the page must not have swapped its content through loadData;
		// the loaded URL stays.
		page.pause().resume();
		assertNull(web.getLastLoadData());
	}

	@Test
	public void homeListLoadsMorePagesAndPullDownReloadsTheFirst() throws Exception {
		// Fruits 6 to 30 are added, 25 on top of the 5 seeded, so the full list has 30 and the
		// first page holds 20.
		reseed(seed -> {
			for (int i = 6; i <= 30; i++) {
				seed.getJSONArray("fruits").add(JSON.parseObject("{store_id:1,cate_id:3,price:10,old_price:12,spec:'1斤'}")
						.fluentPut("id", i).fluentPut("name", "果" + i));
			}
		});
		HomeFragment home = home(main());
		assertEquals(20, home.mMyAdapter.getItems().size());
		PullToRefreshListView pull = home.getView().findViewById(R.id.pull_listview);
		ListView list = pull.getRefreshableView();
		// Selecting near the end and then reporting an idle scroll state triggers the next-page
		// request; the 100 ms idle lets the selection take effect first.
		list.setSelection(list.getCount() - 2);
		AppHost.idle(100);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(AppHost.waitUntil(() -> home.mMyAdapter.getItems().size() == 30));
		list.setSelection(0);
		AppHost.idle(100);
		// Marking fruit 30 for the banner before the pull means the reload must come back with
		// three banners.
		AppHost.serverTable("fruits").get(30L).put("_adv", 1);
		// A drag from y 50 to y 600, as drag() builds it, pulls the list far enough to start a
		// refresh.
		drag(pull, 50, 600);
		// The refresh replaces the 30 items with the first page of 20; the settle and second check
		// catch a late page that would add more.
		assertTrue(AppHost.waitUntil(() -> home.mMyAdapter.getItems().size() == 20));
		AppHost.settle(300);
		assertEquals(20, home.mMyAdapter.getItems().size());
		// the reloaded banner puts up the pages made for the new banners, not the ones it had
		AdvPagerAdapter banners = (AdvPagerAdapter) firstOf(home.getView(), ViewPager.class).getAdapter();
		assertEquals(3, banners.getCount());
		// isAdded() on page 0 fails if the adapter hands back a fragment that was never attached
		// after the reload.
		assertTrue(banners.getItem(0).isAdded());
	}

	@Test
	public void homeHeaderOpensExpressHotFruitCategoryAndSearch() {
		HomeFragment home = home(main());
		View view = home.getView();
		view.findViewById(R.id.item_transport_layout).performClick();
		// The express entry opens a web page with a fixed tracking URL.
		assertEquals("http://m.kuaidi100.com/index_all.html", nextStarted().getStringExtra("url"));
		((ViewGroup) view.findViewById(R.id.hotest_content_layout)).getChildAt(0).performClick();
		assertEquals("1", nextStarted().getStringExtra("productId"));
		// The category title's grandparent is the whole category block, whose
		// category_content_layout holds that category's fruit cells.
		View block = (View) text(view, "时令鲜果").getParent().getParent();
		((ViewGroup) block.findViewById(R.id.category_content_layout)).getChildAt(0).performClick();
		assertEquals("2", nextStarted().getStringExtra("productId"));
		((View) text(view, "进口水果").getParent()).performClick();
		assertEquals("进口水果", ((FruitCateEntity) nextStarted().getSerializableExtra("entity")).name);
		view.findViewById(R.id.btn_middle).performClick();
		assertEquals(PageSearchFruit.class.getName(), nextStarted().getComponent().getClassName());
		view.findViewById(R.id.item_tryeat_layout).performClick();
		// Without a login, item_tryeat_layout starts the login page.
		assertEquals(PageLogin.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void checkInAddsScoreOncePerDay() {
		assertTrue(AppHost.login("13800000002", "123456"));
		HomeFragment home = home(main());
		home.getView().findViewById(R.id.item_check_layout).performClick();
		// The first check-in of the day reports five points added in a toast.
		assertTrue(AppHost.waitUntil(() -> "签到成功，积分+5".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		home.getView().findViewById(R.id.item_check_layout).performClick();
		// A second check-in is refused through a dialog rather than a toast, so every shown dialog
		// is searched for the loading_text message.
		assertTrue(AppHost.waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView t = d.findViewById(R.id.loading_text);
				if (d.isShowing() && t != null && t.getText().toString().equals("今天已经签到过了")) return true;
			}
			return false;
		}));
	}

	@Test
	public void versionCheckOffersANewerVersionOnceADay() throws Exception {
		// Raising the server's version to 2.0 makes the app offer an update with the given
		// download URL.
		reseed(seed -> seed.getJSONObject("version").fluentPut("version", "2.0").fluentPut("app_down_url", "http://example.invalid/fe.apk"));
		main();
		assertTrue(AppHost.waitUntil(() -> dialogTitled("发现新版本：2.0") != null));
		// The update dialog's right button starts an ACTION_VIEW intent on the download URL.
		dialogTitled("发现新版本：2.0").findViewById(R.id.btn_right).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.invalid/fe.apk", view.getDataString());
		// Clearing Robolectric's record of shown dialogs means the next lookup sees only dialogs
		// from the second launch, which must not offer the update again.
		ShadowDialog.reset();
		main();
		AppHost.settle(300);
		assertEquals(null, dialogTitled("发现新版本：2.0"));
	}

	private static Dialog dialogTitled(String title) {
		// Returns the first dialog still showing whose txtTitle text matches exactly, or null when
		// none does.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.txtTitle);
			if (d.isShowing() && t != null && t.getText().toString().equals(title)) return d;
		}
		return null;
	}

	private static void drag(View v, float fromY, float toY) {
		// All events share the down time t; moves come 10 ms apart and the up follows 20 ms after
		// the last, at t + 120.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Move i sits at fromY + (toY - fromY) * i / 10: from 50 to 600 that is 105, 160 and
			// so on, reaching 600 on the tenth.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static <T> T firstOf(View view, Class<T> cls) {
		// Depth-first and pre-order: the view itself is tested before its children, the first
		// match in child order wins, and null comes back when the tree holds none.
		if (cls.isInstance(view)) return cls.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T t = firstOf(((ViewGroup) view).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	static View shownPage(ViewPager pager) {
		// The shown page is the child whose left edge equals currentItem times the pager width,
		// for example 720 for item 1 on a 720-wide pager; this needs a laid-out pager, and null
		// comes back when no child sits there.
		for (int i = 0; i < pager.getChildCount(); i++) {
			// the support library wraps each fragment's view; the page scroll itself runs on draws
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
		}
		return null;
	}

	static TextView text(View view, String text) {
		// Only a whole, exact text match counts; the search order is the same depth-first order as
		// firstOf().
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = text(((ViewGroup) view).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	static Intent nextStarted() {
		// Robolectric returns and removes the oldest queued activity start, or null when none is
		// left, so each call consumes one start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Restarts the server on a copy of the seed changed by edit. */
	static void reseed(Consumer<JSONObject> edit) throws Exception {
		// The seed path is relative, so the tests have to run from the directory that holds
		// stubs/server/seed.json.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		edit.accept(seed);
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		// The host is stopped before the property is set, so the following start is the one that
		// reads the edited file.
		AppHost.stop();
		System.setProperty("fruitexpress.seed", file.toString());
		try {
			AppHost.start();
		} finally {
			// The property is cleared even if start fails, so later starts in this JVM do not pick
			// up this file.
			System.clearProperty("fruitexpress.seed");
		}
	}
}
