/*
 * Drives the circle feed from app start under Robolectric. Each test starts AppHost and logs an
 * account in through it, seeds posts with AppHost.send, then builds MainFragmentActivity and works
 * the CircleFragment's list through clicks, synthetic drags and taps, popups and dialogs.
 * openCircle fills the start, main and circle fields, and rows, post, row and popup read them, so
 * those helpers only work after openCircle. Replies arrive asynchronously, so each step polls with
 * AppHost.waitUntil before asserting. tearDown stops the host and clears the location property
 * that one test sets.
 */
package com.velvafen.FruitExpress.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.circle.PageAddCircle;
import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.activity.circle.PageVisible;
import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.activity.mine.PageGalleryPicker;
import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.CircleFragment;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.network.MyIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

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

/** The circle tab's jobs, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	/**
	 * Kept so a test can pause, stop and later restart the main activity around another page it
	 * opens.
	 */
	ActivityController<MainFragmentActivity> start;
	MainFragmentActivity main;
	/**
	 * Stays null if no CircleFragment is attached after the tab click, and then every helper that
	 * reads the adapter throws.
	 */
	CircleFragment circle;

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
		// Cleared so the address set in postsTextPhotoPlaceAndVisibility cannot reach later tests
		// run in the same JVM.
		System.clearProperty("fruitexpress.location.addr");
	}

	/** Logs in through the app's login page and waits until this account is the stored one. */
	private static void login(String phone) {
		AppHost.login(phone, "123456");
		// The login result is stored asynchronously, so the stored user is polled until its
		// telephone matches the account asked for; if it never matches, the assertTrue fails.
		assertTrue(AppHost.waitUntil(() -> phone.equals(UserInfoManager.getUserInfo().telephone)));
	}

	/** Starts the app and selects its circle tab; waits for the feed's first reply. */
	private void openCircle() {
		// setup() runs create, start, resume and makes the activity visible, so its views exist
		// for findViewById.
		start = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		main = start.get();
		AppHost.settle(400);
		main.findViewById(7002).performClick();
		// When more than one CircleFragment is attached, the last one in the manager's list is
		// used.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CircleFragment) circle = (CircleFragment) f;
		}
		AppHost.settle(800);
	}

	private int rows() {
		// Counts adapter items rather than list children, so rows scrolled off screen are
		// included.
		return circle.mMyAdapter.getCount();
	}

	private CircleEntity post(int i) {
		return (CircleEntity) circle.mMyAdapter.getItem(i);
	}

	/** Follows the activity the app started last and builds it. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The list row of post i as it is on screen. */
	private View row(int i) {
		// Searches only views currently attached to the list, so a row scrolled out of view
		// returns null.
		return circle.mListView.findViewById(99000000 + i);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A finger drags across the view by (dx, dy), slowly, and lets go. */
	private static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// A leftward drag starts further right: with dx = -400 the finger goes from x 300 to -100,
		// while vertical drags stay at x 100.
		float x = dx < 0 ? 300 : 100, y = 100;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 40 ms apart, each adding a tenth of the distance. For dy = -200, y goes 80,
		// 60, ..., -100, which is 500 px per second over 400 ms.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		// Released 40 ms after the last move, at the full offset, so the gesture ends at rest
		// where the last move left it.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Quick taps at one point, 100 ms apart. */
	private static void tap(View view, int times) {
		long t = SystemClock.uptimeMillis();
		// For times = 2, d takes 0 and 100, giving two 20 ms presses 100 ms apart, close enough to
		// count as a double tap.
		for (long d = 0; d < times * 100; d += 100) {
			view.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, 50, 50, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 20, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		// Lets 400 ms pass after the last tap, so delayed reactions to it have run before the
		// caller checks.
		AppHost.idle(400);
	}

	/** Publishes through PageAddCircle, as the user does; photos come back from the gallery. */
	private void publish(String text, String... photos) {
		PageAddCircle add = Robolectric.buildActivity(PageAddCircle.class).setup().get();
		if (photos.length > 0) {
			AppHost.idle(100);
			add.findViewById(6000).performClick();
			// Picks the photo entry of the sheet that the add-photo view opened.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
			Intent picked = new Intent().putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(photos)));
			// The gallery page is never built. Result code 110, with the paths under "list", is
			// delivered straight back for the request the page started.
			shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 110, picked);
		}
		((EditText) add.findViewById(R.id.edit_content)).setText(text);
		add.findViewById(R.id.btn_submit).performClick();
		// Submission completes asynchronously, so the page is polled until it finishes.
		assertTrue(AppHost.waitUntil(() -> add.isFinishing()));
		if (photos.length > 0) {
			// Robolectric only records started services. The upload service is therefore built
			// from the recorded intent and given one start command by hand.
			Robolectric.buildService(MyIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		}
	}

	private static String jpeg(String name, int w, int h) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Compresses a blank w×h bitmap to JPEG at quality 90. The tests use 60×40 and 40×60,
			// so one photo is landscape and one is portrait.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** Clicks the confirm button of the dialog the app shows last. */
	private static void confirm() {
		// Throws if no dialog has been shown, because getLatestDialog then has nothing to return.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
	}

	/** Taps the comment button of post i and returns the praise/comment popup it opens. */
	private View popup(int i) {
		// The comment button's id is 1000 plus the post index within its row.
		row(i).findViewById(1000 + i).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void feedPagesCachesAndRefreshes() {
		login("13800000002");
		// Twenty-one posts: one more than the 20-row first page the next assert expects. The
		// newest comes first, so row 0 is post 21.
		for (int i = 1; i <= 21; i++) AppHost.send("circle.AddCircle", "content", "post " + i, "location", "place " + i, "visible", "0");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 20));
		assertEquals("post 21", text(row(0), R.id.item_desc));
		assertEquals("place 21", text(row(0), R.id.item_address));

		// scrolled to the end, the next page comes
		PullToRefreshListView pull = (PullToRefreshListView) circle.getView().findViewById(R.id.pull_listview);
		// Drags up at most 30 times, stopping as soon as the row count changes from 20.
		for (int i = 0; i < 30 && rows() == 20; i++) {
			drag(pull, 0, -200);
			AppHost.idle(50);
		}
		assertTrue(AppHost.waitUntil(() -> rows() == 21));

		// pulled down, page 1 again with what is new: a post, a praise and a comment
		AppHost.send("circle.AddCircle", "content", "post 22", "visible", "0");
		// At this point post(0) is still post 21; after the refresh it moves to row 1.
		AppHost.send("circle.AddCircleFollow", "circle_id", post(0).strId);
		AppHost.send("circle.AddCircleComment", "circle_id", post(0).strId, "content", "nice");
		// Returns to the top so the pull-down gesture reaches the refresh header.
		circle.mListView.setSelection(0);
		AppHost.idle(100);
		drag(pull, 0, 600);
		// A refresh replaces the list rather than appending, so the count drops back to 20 with
		// the new post first.
		assertTrue(AppHost.waitUntil(() -> rows() == 20 && "post 22".equals(post(0).content)));
		AppHost.idle(100);
		// The first praise entry shows the display name of the account that praised.
		assertEquals("小橙子", ((TextView) ((ViewGroup) row(1).findViewById(R.id.item_praise_grid)).getChildAt(0)).getText().toString());
		assertTrue(text(((ViewGroup) row(1).findViewById(R.id.item_comment_list)).getChildAt(0), R.id.item_desc).endsWith("nice"));

		// offline, a new start shows the cached first page
		AppHost.stop();
		// Replaces the start, main and circle fields. The earlier activity is not destroyed.
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 20));
		assertEquals("post 22", post(0).content);
	}

	@Test
	public void praisesAndUnpraises() {
		login("13800000002");
		AppHost.send("circle.AddCircle", "content", "praise me", "visible", "0");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1));

		View menu = popup(0);
		// The popup's label toggles: it reads praise before this user praises and unpraise after.
		assertEquals(main.getString(R.string.string_toast_praise), text(menu, R.id.popu_praise));
		menu.findViewById(R.id.layout_praise).performClick();
		assertTrue(AppHost.waitUntil(() -> post(0).followList.size() == 1));
		assertEquals("小橙子", ((TextView) ((ViewGroup) row(0).findViewById(R.id.item_praise_grid)).getChildAt(0)).getText().toString());

		menu = popup(0);
		assertEquals(main.getString(R.string.string_toast_unpraise), text(menu, R.id.popu_praise));
		menu.findViewById(R.id.layout_praise).performClick();
		assertTrue(AppHost.waitUntil(() -> post(0).followList.isEmpty()));
		// With no praise and no comment left, the whole praise-and-comment block is hidden.
		assertEquals(View.GONE, row(0).findViewById(R.id.layout_praise_comment).getVisibility());
	}

	@Test
	public void commentsFromTheBarWithEmoji() {
		login("13800000002");
		AppHost.send("circle.AddCircle", "content", "comment me", "visible", "0");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1));

		popup(0).findViewById(R.id.layout_comment).performClick();
		AppHost.idle(100);
		View bar = circle.getView();
		Button sendButton = (Button) bar.findViewById(R.id.send_btn);
		EditText edit = (EditText) bar.findViewById(R.id.edit_msg);
		// Send stays disabled while the input is empty and is enabled by the first typed text.
		assertFalse(sendButton.isEnabled());
		edit.append("甜 ");
		assertTrue(sendButton.isEnabled());

		// the emoji panel: a picked emoji goes into the text
		bar.findViewById(R.id.face_btn).performClick();
		AppHost.idle(200);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.emoji_layout).getVisibility());
		GridView faces = (GridView) ((ViewPager) bar.findViewById(R.id.emoji_viewpager)).getChildAt(0).findViewById(R.id.emoji_gridview);
		// The first emoji cell appends its two-unit UTF-16 surrogate pair.
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		assertEquals("甜 \uD83D\uDE01", edit.getText().toString());
		// Clicking position 20 removes the whole emoji, both surrogate units, leaving the text as
		// it was before the pick.
		faces.performItemClick(null, 20, 0);
		assertEquals("甜 ", edit.getText().toString());
		faces.performItemClick(faces.getChildAt(0), 0, 0);

		sendButton.performClick();
		assertTrue(AppHost.waitUntil(() -> post(0).commentList.size() == 1));
		assertTrue(text(((ViewGroup) row(0).findViewById(R.id.item_comment_list)).getChildAt(0), R.id.item_desc).endsWith("甜 \uD83D\uDE01"));
		// Once the comment is sent, the send button is gone from the fragment's view.
		assertEquals(null, bar.findViewById(R.id.send_btn));
	}

	@Test
	public void deletesOwnCommentAndOwnPostWithConfirm() {
		login("13800000002");
		AppHost.send("circle.AddCircle", "content", "delete me", "visible", "0");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1));
		AppHost.send("circle.AddCircleComment", "circle_id", post(0).strId, "content", "mine");
		// A pull-down refresh is needed to fetch the comment that was added behind the list's
		// back.
		drag(circle.getView().findViewById(R.id.pull_listview), 0, 600);
		assertTrue(AppHost.waitUntil(() -> post(0).commentList.size() == 1));
		AppHost.idle(100);

		((ViewGroup) row(0).findViewById(R.id.item_comment_list)).getChildAt(0).findViewById(R.id.item_desc).performClick();
		confirm();
		assertTrue(AppHost.waitUntil(() -> post(0).commentList.isEmpty()));

		row(0).findViewById(5000).performClick();
		assertEquals(main.getString(R.string.string_toast_circle_delete), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
		confirm();
		assertTrue(AppHost.waitUntil(() -> rows() == 0));

		// the cached first page no longer holds it: offline, a new start shows nothing
		AppHost.stop();
		openCircle();
		AppHost.settle(500);
		assertEquals(0, rows());
	}

	@Test
	public void photoBrowserSwipesWithDotsAndZooms() throws Exception {
		login("13800000002");
		// Publishes one landscape and one portrait image through the real add page and the upload
		// service.
		publish("two photos", jpeg("a.jpg", 60, 40), jpeg("b.jpg", 40, 60));
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1 && post(0).imageList.size() == 2));
		AppHost.idle(100);
		GridView grid = (GridView) row(0).findViewById(R.id.item_photos_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PagePhotoBrownser browser = follow(main, PagePhotoBrownser.class);

		ViewPager pager = (ViewPager) browser.findViewById(R.id.photo_gallery);
		ViewGroup dots = (ViewGroup) browser.findViewById(R.id.indicator_layout);
		assertEquals(2, dots.getChildCount());
		// Background level 1 marks the current photo's dot; the other dots are at level 0.
		assertEquals(1, dots.getChildAt(0).getBackground().getLevel());
		ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.touch_image);
		// shown once its full-size download is done
		View loading = pager.getChildAt(0).findViewById(R.id.loading_layout);
		// Waits until the AsyncTask pool is idle as well, so no decode can change the image matrix
		// after it is read.
		ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		assertTrue(AppHost.waitUntil(() -> first.getDrawable() != null && loading.getVisibility() == View.GONE
				&& downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty()));
		AppHost.settle(200);

		// double tap zooms in
		float[] before = new float[9], after = new float[9];
		first.getImageMatrix().getValues(before);
		tap(first, 2);
		first.getImageMatrix().getValues(after);
		// A double tap exactly doubles the horizontal scale, within 0.01.
		assertEquals(2f * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);
		tap(first, 2);

		// a swipe to the left shows the second photo and moves the dot
		drag(pager, -400, 0);
		assertTrue(AppHost.waitUntil(() -> pager.getCurrentItem() == 1));
		assertEquals(0, dots.getChildAt(0).getBackground().getLevel());
		assertEquals(1, dots.getChildAt(1).getBackground().getLevel());

		// a single tap closes it
		tap(pager.getChildAt(1).findViewById(R.id.touch_image), 1);
		assertTrue(browser.isFinishing());

		// opened again and closed with back at once (before its first 100 ms)
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PagePhotoBrownser again = follow(main, PagePhotoBrownser.class);
		// Back arrives right after the page is built, before any of its delayed work has run.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(300);
		assertTrue(again.isFinishing());
	}

	@Test
	public void opensUserInfoFromAvatarAndName() {
		login("13800000001");
		// The post is made by the first account, then the second logs in, so the avatar belongs to
		// someone else.
		AppHost.send("circle.AddCircle", "content", "from the shop", "visible", "0");
		login("13800000002");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1));
		AppHost.send("circle.AddCircleComment", "circle_id", post(0).strId, "content", "hi");
		drag(circle.getView().findViewById(R.id.pull_listview), 0, 600);
		assertTrue(AppHost.waitUntil(() -> post(0).commentList.size() == 1));
		AppHost.idle(100);

		row(0).findViewById(R.id.item_icon).performClick();
		PageUserInfo info = follow(main, PageUserInfo.class);
		assertEquals(post(0).user.strId, info.getIntent().getStringExtra("user_id"));
		View footer = info.findViewById(R.id.btn_login);
		assertTrue(AppHost.waitUntil(() -> footer.isShown()));
		// Viewing a user who is not a friend shows the add-friend label on the footer button.
		assertEquals(info.getString(R.string.string_text_button_addfriend), ((TextView) footer).getText().toString());

		((ViewGroup) row(0).findViewById(R.id.item_comment_list)).getChildAt(0).findViewById(R.id.item_name).performClick();
		Intent byName = shadowOf(main).getNextStartedActivity();
		assertEquals(PageUserInfo.class.getName(), byName.getComponent().getClassName());
		// The comment was sent by the logged-in account, so its name opens that account's own user
		// id.
		assertEquals(UserInfoManager.getUserInfo().strId, byName.getStringExtra("user_id"));
	}

	@Test
	public void blankCommentIsRefusedAndPraiseNeedsLogin() {
		login("13800000002");
		AppHost.send("circle.AddCircle", "content", "rules", "visible", "0");
		openCircle();
		assertTrue(AppHost.waitUntil(() -> rows() == 1));

		popup(0).findViewById(R.id.layout_comment).performClick();
		EditText edit = (EditText) circle.getView().findViewById(R.id.edit_msg);
		// Three spaces count as blank. The send action is refused with a toast and the bar stays
		// open.
		edit.append("   ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(main.getString(R.string.string_toast_comment_null), ShadowToast.getTextOfLatestToast());
		assertNotNull(circle.getView().findViewById(R.id.send_btn));

		// logged out, a praise opens the login page and sends nothing
		UserInfoManager.clearUserInfo();
		popup(0).findViewById(R.id.layout_praise).performClick();
		assertEquals(PageLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		AppHost.settle(300);
		assertTrue(post(0).followList.isEmpty());
	}

	@Test
	public void postsTextPhotoPlaceAndVisibility() throws Exception {
		// Set before the add page starts, because the place shown later is expected to be exactly
		// this address.
		System.setProperty("fruitexpress.location.addr", "杭州市西湖区");
		AppHost.galleryImage();
		login("13800000002");
		openCircle();
		circle.getView().findViewById(R.id.btn_right).performClick();
		PageAddCircle add = follow(main, PageAddCircle.class);
		// The main activity is paused and stopped as if covered by the add page, and is restarted
		// after submission so the feed reloads.
		start.pause().stop();

		// an empty post is refused
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals(add.getString(R.string.string_text_share_null), ShadowToast.getTextOfLatestToast());

		// the place: the location fix's address
		add.findViewById(R.id.item_local_layout).performClick();
		TextView place = add.findViewById(R.id.item_location_value);
		assertTrue(AppHost.waitUntil(() -> "杭州市西湖区".contentEquals(place.getText())));

		// visibility: friends
		add.findViewById(R.id.item_visible_layout).performClick();
		PageVisible visible = follow(add, PageVisible.class);
		ListView choices = (ListView) visible.findViewById(R.id.listview);
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		// The chosen visibility is copied back by hand, because Robolectric does not deliver
		// results between separately built activities.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
				shadowOf(visible).getResultCode(), shadowOf(visible).getResultIntent());
		assertEquals(add.getString(R.string.string_text_friend), ((TextView) add.findViewById(R.id.item_visible_value)).getText().toString());

		// a photo from the gallery
		AppHost.idle(100);
		add.findViewById(6000).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.btn_photo).performClick();
		PageGalleryPicker gallery = follow(add, PageGalleryPicker.class);
		ListView folders = (ListView) gallery.findViewById(R.id.listview);
		// Exactly one folder is expected, holding the image that AppHost.galleryImage seeded.
		assertTrue(AppHost.waitUntil(() -> folders.getAdapter().getCount() == 1));
		folders.performItemClick(null, 0, 0);
		PopupWindow grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView photos = grid.getContentView().findViewById(R.id.gridView);
		AppHost.idle(100);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		grid.getContentView().findViewById(R.id.btn_right).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
				shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// After one photo is picked, the page's horizontal list holds two items.
		assertEquals(2, ((AdapterView<?>) add.findViewById(R.id.horizon_listview)).getAdapter().getCount());

		// send; the photo goes up through the service the app starts
		((EditText) add.findViewById(R.id.edit_content)).setText("新鲜橙子 \uD83D\uDE01");
		add.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitUntil(() -> add.isFinishing()));
		start.restart().start().resume();
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyIntentService.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(MyIntentService.class, upload).create().startCommand(0, 1);

		// the feed shows the new post, its place and its photo; it is for friends
		assertTrue(AppHost.waitUntil(() -> rows() == 1 && post(0).imageList.size() == 1));
		AppHost.settle(300);
		assertEquals("新鲜橙子 \uD83D\uDE01", text(row(0), R.id.item_desc));
		assertEquals("杭州市西湖区", text(row(0), R.id.item_address));
		assertEquals(1, ((GridView) row(0).findViewById(R.id.item_photos_grid)).getChildCount());
		// Visibility 1 is what the friends choice at row 1 sends.
		assertEquals(1, post(0).visible);
	}
}
