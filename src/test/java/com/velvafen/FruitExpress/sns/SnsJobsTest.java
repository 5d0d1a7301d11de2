/*
 * Drives the sns screens of the running app end to end with Robolectric: friend lists, friend
 * requests, chats and JPush messages. setUp writes an edited copy of the seed file, points the
 * fruitexpress.seed property at it and starts AppHost. Each test logs in and usually opens the sns
 * tab through snsTab, then reaches lists by walking from MainFragmentActivity into SnsFragment's
 * child fragments and unwrapping their header adapters. Pushes are sent as the JPush broadcasts
 * the app receives, and popups, toasts, notifications and started intents are read back from
 * Robolectric's shadows. mainController holds the last main activity built, so tests can later
 * pause it, stop it or feed it an intent.
 */
package com.velvafen.FruitExpress.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.sns.FriendFragment;
import com.velvafen.FruitExpress.activity.sns.MessageFragment;
import com.velvafen.FruitExpress.activity.sns.PageNewFriendList;
import com.velvafen.FruitExpress.activity.sns.PageSearchFriend;
import com.velvafen.FruitExpress.activity.sns.PageSendValidMsg;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.MessageEntity;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.FruitExpress.fragment.SnsFragment;
import com.velvafen.FruitExpress.wxapi.WXEntryActivity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.refreshlist.PullToRefreshListView;
import com.velvafen.common.widget.SideBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The sns tab's jobs and the pushes, from the app's start against the server stand-in. The seed
 * adds 25 friends of the buyer (13800000002, id 2), named so that they fall under the letters A
 * to E, and 25 chat messages between the buyer and the first of them (id 101).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsJobsTest {

	/**
	 * Login accounts; the added friends use PW too, so switchUser can log in as any of them.
	 */
	static final String SELLER = "13800000001", BUYER = "13800000002", PW = "123456";

	@Before
	public void setUp() throws Exception {
		// Each test gets its own temporary seed. Friend i is user 101+i with phone 13900001000+i
		// and name letter A to E by i % 5, so 13900001000 is "Afriend0", user 101.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		JSONArray users = seed.getJSONArray("users"), friends = new JSONArray(), messages = new JSONArray();
		for (int i = 0; i < 25; i++) {
			users.add(new JSONObject().fluentPut("id", 101 + i).fluentPut("telephone", "1390000" + (1000 + i))
					.fluentPut("password", PW).fluentPut("user_name", (char) ('A' + i % 5) + "friend" + i));
			friends.add(new JSONObject().fluentPut("user_id", 101 + i).fluentPut("friend_id", 2).fluentPut("is_accpet", 1));
			// For even i, user 101 writes to the buyer; for odd i, the buyer writes back. The last
			// message is therefore "old 24", sent by user 101.
			messages.add(new JSONObject().fluentPut("sender_id", i % 2 == 0 ? 101 : 2).fluentPut("receiver_id", i % 2 == 0 ? 2 : 101)
					.fluentPut("content", "old " + i));
		}
		// Both lists replace the seed's own, leaving exactly the buyer's 25 friends and this one
		// conversation.
		seed.put("friends", friends);
		seed.put("messages", messages);
		Path file = Files.createTempFile("sns-seed", ".json");
		Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		// deleteOnExit removes the file when the JVM ends, not when the test ends.
		file.toFile().deleteOnExit();
		System.setProperty("fruitexpress.seed", file.toString());
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
		System.clearProperty("fruitexpress.seed");
	}

	@Test
	public void friendsAreGroupedByLetterPagedWithoutRepeatsAndIndexedBySideBar() {
		assertTrue(AppHost.login(BUYER, PW));
		FriendFragment friends = child(snsTab(), FriendFragment.class);
		ListView list = listOf(friends);
		FriendAdapter adapter = (FriendAdapter) adapterOf(list);
		// The first page holds 20 of the 25 friends; the rest wait for a pull-up.
		assertTrue(AppHost.waitUntil(() -> adapter.getCount() == 20));
		AppHost.settle(300); // past the page-1 cache read, which must not undo the order

		assertSortedWithoutRepeats(adapter);
		SideBar bar = (SideBar) friends.getView().findViewById(R.id.sidebar);
		// DOWN then UP in the middle of the bar's fourth letter slot, at height × 3.5 / 27, the
		// slot the test expects to be C.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 3.5f / 27);
		touch(bar, MotionEvent.ACTION_UP, bar.getHeight() * 3.5f / 27);
		AppHost.idle(100);
		// Header rows come before adapter items in the ListView, so subtract them to get the
		// adapter index.
		int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
		assertEquals("C", ((UserEntity) adapter.getItem(first)).key);
		// The item before the first visible one is a B, which shows the jump lands on the first C
		// and not on some later C.
		assertEquals("B", ((UserEntity) adapter.getItem(first - 1)).key);

		// Drags the pull-to-refresh view, the list's parent, upward by 3000 from y 340, which
		// loads the remaining five friends.
		drag((View) list.getParent(), 340, -3000);
		assertTrue(AppHost.waitUntil(() -> adapter.getCount() == 25));
		AppHost.settle(200);
		assertSortedWithoutRepeats(adapter);
	}

	/**
	 * Fails on a repeated id or on a key smaller than the previous one, so a page appended out of
	 * letter order is caught.
	 */
	private static void assertSortedWithoutRepeats(FriendAdapter adapter) {
		Set<String> ids = new HashSet<>();
		String last = "";
		for (Object o : adapter.getItems()) {
			UserEntity u = (UserEntity) o;
			assertTrue("repeated " + u.user_name, ids.add(u.strId));
			assertTrue(u.key.compareTo(last) >= 0);
			last = u.key;
		}
	}

	@Test
	public void friendLongPressOpensChatOrDeletesTheFriend() {
		assertTrue(AppHost.login(BUYER, PW));
		FriendFragment friends = child(snsTab(), FriendFragment.class);
		ListView list = listOf(friends);
		BaseListAdapter adapter = adapterOf(list);
		assertTrue(AppHost.waitUntil(() -> adapter.getCount() == 20));
		AppHost.settle(200);

		UserEntity first = (UserEntity) adapter.getItem(0);
		// A long press shows a sheet; btn_msg opens the chat, carrying the friend's id and name.
		rowOf(list, 0).performLongClick();
		sheet().findViewById(R.id.btn_msg).performClick();
		Intent chat = nextStarted();
		assertEquals(PageSessionList.class.getName(), chat.getComponent().getClassName());
		assertEquals(first.strId, chat.getStringExtra("friendId"));
		assertEquals(first.user_name, chat.getStringExtra("name"));

		rowOf(list, 0).performLongClick();
		sheet().findViewById(R.id.btn_delete).performClick();
		assertTrue(AppHost.waitUntil(() -> adapter.getCount() == 19));
		assertFalse(names(adapter).contains(first.user_name));
		// Expected names after the next two deletes: the current list without its first two
		// entries.
		List<String> left = names(adapter); // two deletes in a row, the second before the first reply
		left.subList(0, 2).clear();
		// Both deletes are clicked before either server reply arrives, yet exactly those two rows
		// must go.
		for (int i = 0; i < 2; i++) {
			rowOf(list, i).performLongClick();
			sheet().findViewById(R.id.btn_delete).performClick();
		}
		assertTrue(AppHost.waitUntil(() -> adapter.getCount() == 17));
		AppHost.settle(200);
		assertEquals(left, names(adapter));
		// A freshly built sns tab reloads from the server. 25 − 3 = 22 friends remain, so its
		// first page is 20 again, without the deleted friend.
		BaseListAdapter reloaded = adapterOf(listOf(child(snsTab(), FriendFragment.class)));
		assertTrue(AppHost.waitUntil(() -> reloaded.getCount() == 20));
		assertFalse(names(reloaded).contains(first.user_name));
	}

	@Test
	public void searchedUserIsAddedWithMessageAcceptedAndListedOnBothSides() {
		assertTrue(AppHost.login(BUYER, PW));
		MainFragmentActivity main = snsTab();
		main.findViewById(R.id.btn_right_img).performClick();
		// The search button on the sns tab opens PageSearchFriend; searching the seller's phone
		// number must find exactly one user.
		PageSearchFriend search = open(nextStarted());
		EditText key = (EditText) search.findViewById(R.id.edit_search);
		key.setText(SELLER);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = listOf(search);
		BaseListAdapter found = adapterOf(results);
		assertTrue(AppHost.waitUntil(() -> found.getCount() == 1));
		// Clicking at the header count hits the first result row.
		results.performItemClick(null, results.getHeaderViewsCount(), 0);

		PageUserInfo info = open(nextStarted());
		Button add = (Button) info.findViewById(R.id.btn_login);
		// Wait until the add button's tag reads add_friend before clicking it.
		assertTrue(AppHost.waitUntil(() -> "add_friend".equals(add.getTag())));
		add.performClick();
		PageSendValidMsg valid = open(nextStarted());
		((EditText) valid.findViewById(R.id.text_edit)).setText("我是小橙子");
		valid.findViewById(R.id.btn_right).performClick();
		// The validation page finishes itself once the request has been sent.
		assertTrue(AppHost.waitUntil(valid::isFinishing));

		switchUser(SELLER);
		main = snsTab();
		FriendFragment friends = child(main, FriendFragment.class);
		TextView badge = (TextView) friends.getView().findViewById(R.id.item_count);
		// The seller's friend page shows the pending request count as a badge, and the badge's
		// parent row opens the request list.
		assertTrue(AppHost.waitUntil(() -> "1".contentEquals(badge.getText())));
		((View) badge.getParent()).performClick();
		PageNewFriendList requests = open(nextStarted());
		BaseListAdapter reqs = adapterOf(listOf(requests));
		assertTrue(AppHost.waitUntil(() -> reqs.getCount() == 1));
		AppHost.settle(100);
		assertEquals("我是小橙子", ((UserEntity) reqs.getItem(0)).message);
		// The view with id 3000 on the request page accepts the request, and hasAdded turns true
		// on the item once that is done.
		requests.findViewById(3000).performClick();
		assertTrue(AppHost.waitUntil(() -> ((UserEntity) reqs.getItem(0)).hasAdded));
		BaseListAdapter sellerFriends = adapterOf(listOf(friends));
		assertTrue(AppHost.waitUntil(() -> names(sellerFriends).contains("小橙子")));
		((View) badge.getParent()).performClick(); // an accepted request is no longer listed
		// Reopening the request list must show nothing, because the only request has been
		// accepted.
		BaseListAdapter again = adapterOf(listOf(open(nextStarted())));
		AppHost.settle(500);
		assertEquals(0, again.getCount());

		switchUser(BUYER);
		BaseListAdapter buyerFriends = adapterOf(listOf(child(snsTab(), FriendFragment.class)));
		// Back as the buyer, the friend list must now include the seller.
		assertTrue(AppHost.waitUntil(() -> names(buyerFriends).contains("鲜果铺掌柜")));
	}

	@Test
	public void chatSendsEmojiTextAndImageLoadsOlderMessagesAndShowsTheReply() throws Exception {
		assertTrue(AppHost.login(BUYER, PW));
		MessageFragment sessions = child(snsTab(), MessageFragment.class);
		ListView sessionList = listOf(sessions);
		BaseListAdapter sessionRows = adapterOf(sessionList);
		assertTrue(AppHost.waitUntil(() -> sessionRows.getCount() == 1));
		// The session row shows the last message of the conversation.
		assertEquals("old 24", ((MessageEntity) sessionRows.getItem(0)).content);
		sessionList.performItemClick(null, sessionList.getHeaderViewsCount(), 0);
		PageSessionList chat = open(nextStarted());
		ListView list = (ListView) chat.findViewById(R.id.list);
		BaseListAdapter rows = adapterOf(list);
		assertTrue(AppHost.waitUntil(() -> rows.getCount() == 20));
		// The chat opens on the last 20 messages, "old 5" to "old 24", so row 19 is "old 24".
		assertEquals("old 24", content(rows, 19));

		// Selecting row 0 puts the list at its top before the pull-down drag.
		list.setSelection(0);
		AppHost.idle(100);
		// Dragging the pull-down view by 300 loads the five older messages in front, so row 0
		// becomes "old 0".
		drag(chat.findViewById(R.id.pulldown_view), 50, 300);
		assertTrue(AppHost.waitUntil(() -> rows.getCount() == 25));
		assertEquals("old 0", content(rows, 0));
		assertEquals("old 24", content(rows, 24));

		EditText edit = (EditText) chat.findViewById(R.id.edit_msg);
		edit.setText("你好");
		// The cursor sits after the two typed characters, so the emoji is appended after them.
		edit.setSelection(2);
		chat.findViewById(R.id.face_btn).performClick();
		AppHost.idle(200);
		// The emoji grid is the first GridView found depth-first inside the message bar.
		GridView emojis = find((ViewGroup) chat.findViewById(R.id.messagebar_layout), GridView.class);
		emojis.performItemClick(emojis.getChildAt(0), 0, 0);
		String text = edit.getText().toString();
		assertTrue(text.startsWith("你好") && text.length() > 2);
		chat.findViewById(R.id.send_btn).performClick();
		// The row is added before the server answers, with status 1000, and its status turns to 1
		// once the send is confirmed.
		assertEquals(1000, ((MessageEntity) rows.getItem(25)).status);
		assertTrue(AppHost.waitUntil(() -> ((MessageEntity) rows.getItem(25)).status == 1));
		assertEquals(text, content(rows, 25));

		// A small file in the cache dir serves as the picked image; its path is returned in the
		// result's list extra.
		File image = new File(chat.getCacheDir(), "photo.png");
		Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		chat.findViewById(R.id.image_btn).performClick();
		sheet().findViewById(R.id.btn_photo).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Delivers the result for the picker's intent with request code 110 and a one-path list
		// extra.
		shadowOf(chat).receiveResult(pick, 110, new Intent().putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList(image.getPath()))));
		MessageEntity sent = (MessageEntity) rows.getItem(26);
		// The image row appears at once, before the upload finishes, and its ref_id starts with
		// img_sns.SendImage_2_.
		assertTrue(sent.ref_id.startsWith("img_sns.SendImage_2_"));
		assertTrue(AppHost.waitUntil(() -> sent.status == 1));
		chat.finish();

		// Logs in as user 101 while the sns tab built earlier stays open.
		switchUser("13900001000");
		// the sns tab still open rebuilds its pages for the new user: its friend page reloads with this user's friend
		assertTrue("the friend page is not reloaded for the new user", AppHost.waitUntil(
				() -> names(adapterOf(listOf(child(mainController.get(), FriendFragment.class)))).equals(Collections.singletonList("小橙子"))));
		PageSessionList other = open(new Intent(RuntimeEnvironment.getApplication(), PageSessionList.class)
				.putExtra("friendId", "2").putExtra("name", "小橙子"));
		BaseListAdapter otherRows = adapterOf((ListView) other.findViewById(R.id.list));
		// There are now 27 messages: old 0 to old 24, the text and the image. The last 20 start at
		// the eighth message, so the text, the 26th, is row 18.
		assertTrue(AppHost.waitUntil(() -> otherRows.getCount() == 20 && text.equals(content(otherRows, 18))));
		((EditText) other.findViewById(R.id.edit_msg)).setText("收到");
		other.findViewById(R.id.send_btn).performClick();
		// The reply lands after the 20 loaded rows, as row 20.
		assertTrue(AppHost.waitUntil(() -> ((MessageEntity) otherRows.getItem(20)).status == 1));
		other.finish();

		switchUser(BUYER);
		BaseListAdapter buyerSessions = adapterOf(listOf(child(snsTab(), MessageFragment.class)));
		// Back as the buyer, the single session must show the reply as its last message.
		assertTrue(AppHost.waitUntil(() -> buyerSessions.getCount() == 1 && "收到".equals(content(buyerSessions, 0))));
	}

	@Test
	public void pushesInTheAppPopUpAndOpenTheirPages() {
		assertTrue(AppHost.login(BUYER, PW));
		MainFragmentActivity main = snsTab();
		// push idles 100 ms after each broadcast, so the popup for that push is showing when the
		// next line runs.
		push(4, "3", "", "特价");
		PopupWindow earlier = popup();
		push(1, "101", "Afriend0", "你好");
		// A new push hides the popup of the previous one.
		assertFalse("the earlier popup still shows", earlier.isShowing());
		assertEquals("title 1", ((TextView) popup().getContentView().findViewById(R.id.text)).getText().toString());
		// While the main activity is on top, the popup is attached to it.
		assertTrue(popup().getContentView().getContext() == main);
		popup().getContentView().performClick();
		Intent chatIntent = nextStarted();
		assertEquals(PageSessionList.class.getName(), chatIntent.getComponent().getClassName());
		assertEquals("101", chatIntent.getStringExtra("friendId"));

		// A type 2 push opens the request list; the sns pager stays on page 0 through that.
		push(2, "102", "Bfriend1", "请求");
		popup().getContentView().performClick();
		assertEquals(PageNewFriendList.class.getName(), nextStarted().getComponent().getClassName());
		ViewPager snsPager = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SnsFragment) {
				snsPager = (ViewPager) f.getView().findViewById(R.id.view_pager);
			}
		}
		assertEquals(0, snsPager.getCurrentItem());
		push(3, "102", "Bfriend1", "已通过");
		popup().getContentView().performClick();
		AppHost.idle(1100);
		assertEquals(1, snsPager.getCurrentItem());

		// Pausing and stopping the main activity makes the chat opened next the top page, and
		// later popups attach to that chat.
		mainController.pause().stop();
		PageSessionList chat = open(chatIntent);
		BaseListAdapter rows = adapterOf((ListView) chat.findViewById(R.id.list));
		assertTrue(AppHost.waitUntil(() -> rows.getCount() == 20));
		push(4, "3", "", "特价");
		assertTrue(popup().getContentView().getContext() == chat);
		popup().getContentView().performClick();
		Intent fruit = nextStarted();
		assertEquals(PageFruitDetail.class.getName(), fruit.getComponent().getClassName());
		assertEquals("3", fruit.getStringExtra("productId"));
		push(5, "7", "", "已发货");
		popup().getContentView().performClick();
		Intent order = nextStarted();
		assertEquals(PageOrderDetail.class.getName(), order.getComponent().getClassName());
		// The order extra is an OrderEntity whose strId is the push's refId.
		assertEquals("7", ((OrderEntity) order.getSerializableExtra("order")).strId);
		PopupWindow shown = popup();
		// A message from the open chat's own friend is appended to the chat and shows no new
		// popup: the latest popup is still the same object.
		int before = rows.getCount();
		push(1, "101", "Afriend0", "在吗");
		assertEquals(before + 1, rows.getCount());
		assertEquals("在吗", content(rows, before));
		assertTrue(shown == popup());
		push(1, "102", "Bfriend1", "别的聊天"); // another friend's message is not this chat's
		assertEquals(before + 1, rows.getCount());
		// Any other push still replaces the popup that is showing.
		push(4, "3", "", "特价");
		assertFalse("the earlier popup still shows", shown.isShowing());
	}

	@Test
	public void pushOutsideTheAppIsANotificationThatOpensItsPage() {
		assertTrue(AppHost.login(BUYER, PW));
		Context app = RuntimeEnvironment.getApplication();
		// With a launcher activity at the top of the only running task, the app counts as in the
		// background, and pushes become notifications.
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
		push(2, "102", "Bfriend1", "请求");
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		push(2, "103", "Cfriend2", "请求"); // a second one is a second notification
		assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		// The first notification's content intent opens MainFragmentActivity, which then starts
		// the request list.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(MainFragmentActivity.class.getName(), tap.getComponent().getClassName());
		open(tap);
		assertEquals(PageNewFriendList.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void forcedLogoutPushLogsOutOnlyItsOwnUser() {
		assertTrue(AppHost.login(BUYER, PW));
		snsTab();
		// refId 1 is not the logged-in buyer, so nothing is started.
		push(0, "1", "", "您的账号在别处登录");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		push(0, "2", "", "您的账号在别处登录");
		Intent home = nextStarted();
		// The default of 10 makes a missing extra fail the check.
		assertEquals(0, home.getIntExtra("which", 10));
		// Hands the intent to the existing main activity as a new intent; that logs the user out.
		mainController.newIntent(home);
		AppHost.idle(100);
		assertNull(UserInfoManager.getUserInfo());
	}

	@Test
	public void registrationIdIsKeptAndSentToTheServer() throws Exception {
		assertTrue(AppHost.login(BUYER, PW));
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		AppHost.settle(400);
		// The registration broadcast uses the app package as its category, the same as in push.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.addCategory("com.velvafen.FruitExpress").putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg42"));
		AppHost.idle(10);
		// The id is stored with an _android suffix.
		assertEquals("reg42_android", UserInfoManager.getPushRegistrationId());
		// sent at once, not only by the home tab's upload ten seconds after the start
		for (int i = 0; i < 30 && !"reg42_android".equals(AppHost.serverUsers().get(2L).getString("_push")); i++) {
			AppHost.settle(50);
		}
		assertEquals("reg42_android", AppHost.serverUsers().get(2L).getString("_push"));
	}

	@Test
	public void wechatRequestOpensTheApp() {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
		// WXEntryActivity finishes during setup and starts the main activity, whose view 7003 must
		// exist.
		assertTrue(entry.isFinishing());
		Intent launch = nextStarted();
		assertEquals(MainFragmentActivity.class.getName(), launch.getComponent().getClassName());
		MainFragmentActivity main = open(launch);
		assertNotNull(main.findViewById(7003));
	}

	@Test
	public void blankSearchAndBlankMessageAreRefused() {
		assertTrue(AppHost.login(BUYER, PW));
		PageSearchFriend search = open(new Intent(RuntimeEnvironment.getApplication(), PageSearchFriend.class));
		((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.string_search_hint_null), ShadowToast.getTextOfLatestToast());
		PageSessionList chat = open(new Intent(RuntimeEnvironment.getApplication(), PageSessionList.class)
				.putExtra("friendId", "101").putExtra("name", "Afriend0"));
		BaseListAdapter rows = adapterOf((ListView) chat.findViewById(R.id.list));
		assertTrue(AppHost.waitUntil(() -> rows.getCount() == 20));
		EditText edit = (EditText) chat.findViewById(R.id.edit_msg);
		edit.setText("  ");
		// Whitespace-only text counts as blank: a toast appears and no row is added.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(chat.getString(R.string.string_toast_msg_null), ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows.getCount());
	}

	/**
	 * Replaced on every snsTab call, so it always holds the most recent main activity built.
	 */
	static ActivityController<MainFragmentActivity> mainController;

	/** Starts the app and opens its sns tab. */
	static MainFragmentActivity snsTab() {
		mainController = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity main = mainController.get();
		AppHost.settle(400);
		// The settles let the main activity's start-up requests and the tab switch finish before
		// callers look for fragments.
		main.findViewById(7003).performClick();
		AppHost.settle(300);
		return main;
	}

	static void switchUser(String account) {
		// Only the stored user is cleared; pages already open stay built and must react to the new
		// login themselves.
		UserInfoManager.clearUserInfo();
		assertTrue(AppHost.login(account, PW));
	}

	/**
	 * Looks only inside SnsFragment's child fragments, returns the first one of the type, and
	 * fails the test when none exists.
	 */
	static <T extends Fragment> T child(MainFragmentActivity main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SnsFragment) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(c)) {
						return type.cast(c);
					}
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static ListView listOf(Fragment f) {
		// The rows and headers live in the ListView inside the PullToRefreshListView.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_listview)).getRefreshableView();
	}

	static ListView listOf(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	static BaseListAdapter adapterOf(ListView list) {
		// ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added;
		// the pull-to-refresh lists here are unwrapped on that basis.
		return (BaseListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View rowOf(ListView list, int item) {
		// Child views exist only for visible rows, so index = item + headers − first visible
		// position. Item 0 with one header at the top is child 1, and a row scrolled off returns
		// null.
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static List<String> names(BaseListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (Object o : adapter.getItems()) {
			names.add(((UserEntity) o).user_name);
		}
		return names;
	}

	/** A JPush custom message, sent as its broadcast. */
	static void push(int type, String refId, String name, String content) {
		// JSONObject(true) keeps insertion order in the JSON text; the title is "title " plus the
		// type, which the popup tests read back.
		JSONObject m = new JSONObject(true).fluentPut("type", type).fluentPut("refId", refId).fluentPut("title", "title " + type)
				.fluentPut("content", content).fluentPut("name", name).fluentPut("extra", "");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory("com.velvafen.FruitExpress").putExtra(JPushInterface.EXTRA_MESSAGE, m.toJSONString()));
		// Idles so the receiver runs and any popup or notification exists before the caller
		// checks.
		AppHost.idle(100);
	}

	static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails when no popup was ever shown or when the latest one is already hidden.
		assertTrue(popup != null && popup.isShowing());
		return popup;
	}

	static String content(BaseListAdapter adapter, int i) {
		return ((MessageEntity) adapter.getItem(i)).content;
	}

	static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (type.isInstance(v)) {
				return type.cast(v);
			}
			// Depth-first in child order, so a match inside an earlier child's subtree wins over a
			// later child.
			if (v instanceof ViewGroup && find((ViewGroup) v, type) != null) {
				return find((ViewGroup) v, type);
			}
		}
		return null;
	}

	/**
	 * The content view of the latest popup, which is the action sheet a long press or button
	 * shows.
	 */
	static View sheet() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	static Intent nextStarted() {
		// Removes the intent it returns, so each started page is checked only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			// The activity class comes from the intent's component; the cast to T is unchecked, so
			// a wrong target type fails only where the caller uses the result.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			// Settles 200 ms so the page's first requests can answer before the caller looks.
			AppHost.settle(200);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A slow drag of the finger by dy from y, in steps, then lifted without a fling. */
	static void drag(View v, float y, float dy) {
		// 30 moves one second apart, then the lift 30 s after the last move, keep the finger's
		// speed near zero so no fling follows; for example, dy = -3000 moves 100 px per step.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0);
		v.dispatchTouchEvent(e);
		for (int i = 1; i <= 30; i++) {
			e = MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, v.getWidth() / 2f, y + dy * i / 30, 0);
			v.dispatchTouchEvent(e);
		}
		e = MotionEvent.obtain(t, t + 60000, MotionEvent.ACTION_UP, v.getWidth() / 2f, y + dy, 0);
		v.dispatchTouchEvent(e);
	}

	static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
		v.dispatchTouchEvent(e);
		// Recycled after dispatch because nothing keeps the event.
		e.recycle();
	}
}
