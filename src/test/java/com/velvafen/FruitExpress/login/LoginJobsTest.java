/*
 * Robolectric tests drive the login, registration, forgotten-password and logout screens as a user
 * would, then check the views and the server rows that AppHost reports. Each test calls
 * AppHost.start and clears the stored user in setUp. Every activity built through open is recorded
 * in opened, so tearDown can destroy the SMS screens before AppHost.stop. A screen started by
 * another is reached with follow, which builds it from the Intent actually started, so a test
 * walks the app's own navigation. The helpers type, text, dialogText, tab and serverUser read and
 * write views and server rows.
 */
package com.velvafen.FruitExpress.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.login.PageForgot;
import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.activity.login.PageRegister;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.FruitExpress.fragment.SnsFragment;
import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * Controllers in the order open built them; registersWithSmsCode relies on index 0 being the
	 * main screen it opened first.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		AppHost.start();
		// Every test starts logged out, which several tests check with assertNull on the user.
		UserInfoManager.clearUserInfo();
	}

	@After
	public void tearDown() {
		// the code screens leave SMSSDK (static) only when destroyed
		for (ActivityController<?> c : opened) {
			if (c.get() instanceof PageRegister || c.get() instanceof PageForgot) {
				// The lifecycle steps run in the order the system uses; other screens are left
				// undestroyed.
				c.pause().stop().destroy();
			}
		}
		AppHost.stop();
	}

	@Test
	public void logsInWithAccountAndPassword() {
		MainFragmentActivity main = open(MainFragmentActivity.class, null);
		main.findViewById(7004).performClick();
		// Waits before reading the header, which must still show the logged-out title.
		AppHost.settle(300);
		assertEquals("未登录", text(main, R.id.txtTitle));
		// AppHost.login reports success as a boolean; this account is expected to come back with
		// role 2.
		assertTrue(AppHost.login("13800000001", "123456"));
		assertEquals(2, UserInfoManager.getUserInfo().role);
		// "onlogin" reached the mine tab: its header shows the user
		assertTrue(AppHost.waitUntil(() -> "鲜果铺掌柜".equals(text(main, R.id.txtTitle))));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		PageLogin page = open(PageLogin.class, null);
		type(page, R.id.login_account, "13800000002");
		type(page, R.id.login_password, "654321");
		page.findViewById(R.id.login_custom).performClick();
		// The server's refusal text appears in the loading dialog, read through dialogText, and no
		// user is stored.
		assertTrue(AppHost.waitUntil(() -> "密码错误".equals(dialogText())));
		assertNull(UserInfoManager.getUserInfo());
	}

	@Test
	public void emptyFieldsAreRefused() {
		PageLogin page = open(PageLogin.class, null);
		// With both fields empty the account prompt wins; once the account is filled, the password
		// prompt follows. No dialog means no request was sent.
		page.findViewById(R.id.login_custom).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(page, R.id.login_account, "13800000002");
		page.findViewById(R.id.login_custom).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void logsInThroughThirdParties() throws Exception {
		int[] buttons = {R.id.login_weibo, R.id.login_qq, R.id.login_wechat};
		// Each entry pairs with buttons[i] and names[i] and is matched against the server row's
		// _third field.
		String[] thirds = {"1:5000000001", "2:QQOPENID0000000001", "3:WXUNIONID000000001"};
		String[] names = {"weibo_user", "qq_user", "wechat_user"};
		for (int i = 0; i < buttons.length; i++) {
			// Cleared on each pass so the wait below cannot be met by the previous platform's
			// login.
			UserInfoManager.clearUserInfo();
			PageLogin page = open(PageLogin.class, null);
			page.findViewById(buttons[i]).performClick();
			String name = names[i];
			assertTrue(AppHost.waitUntil(() -> UserInfoManager.getUserInfo() != null && name.equals(UserInfoManager.getUserInfo().user_name)));
			UserEntity user = UserInfoManager.getUserInfo();
			String third = thirds[i];
			Map<String, Object> row = serverUser(r -> third.equals(r.get("_third")));
			// The stored user's id must be the id of the server row holding that third-party key.
			assertEquals(user.strId, String.valueOf(row.get("id")));
		}
	}

	@Test
	public void registersWithSmsCode() {
		// from the app's start: the mine tab's login button needs a login, so PageLogin opens
		MainFragmentActivity main = open(MainFragmentActivity.class, null);
		main.findViewById(7004).performClick();
		AppHost.settle(300);
		main.findViewById(R.id.btn_login).performClick();
		PageLogin login = follow(main, PageLogin.class);
		login.findViewById(R.id.login_regist).performClick();
		PageRegister page = follow(login, PageRegister.class);
		type(page, R.id.login_account, "13900000009");
		page.findViewById(R.id.button_get_code).performClick();
		// The button stays disabled while the countdown runs.
		assertFalse(page.findViewById(R.id.button_get_code).isEnabled());
		// the code arrives as an SMS, through the app's SMSReceiver, and stops the countdown
		assertTrue(AppHost.waitUntil(() -> text(page, R.id.valid_code_edit).length() == 4));
		// The filled-in code must equal the one SMSSDK last issued for that phone.
		assertEquals(SMSSDK.getLastCode("13900000009"), text(page, R.id.valid_code_edit));
		assertEquals("重新获取", text(page, R.id.button_get_code));
		type(page, R.id.login_password, "abc123");
		type(page, R.id.regist_repassword, "abc123");
		page.findViewById(R.id.regist_custom).performClick();
		assertTrue(AppHost.waitUntil(() -> UserInfoManager.getUserInfo() != null));
		assertEquals("13900000009", UserInfoManager.getUserInfo().telephone);
		// gotoHome(3): the main screen below comes to the front on the sns tab
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
		// Delivers the Intent to the existing main screen as a new intent, as the system does when
		// it brings a running screen to the front.
		opened.get(0).newIntent(home);
		AppHost.settle(300);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void wrongCodeIsRefused() {
		PageRegister page = open(PageRegister.class, null);
		type(page, R.id.login_account, "13900000009");
		page.findViewById(R.id.button_get_code).performClick();
		assertTrue(AppHost.waitUntil(() -> text(page, R.id.valid_code_edit).length() == 4));
		String code = text(page, R.id.valid_code_edit);
		// Types a code that differs from the real one: "1111" if the real code is "0000",
		// otherwise "0000".
		type(page, R.id.valid_code_edit, code.equals("0000") ? "1111" : "0000");
		type(page, R.id.login_password, "abc123");
		type(page, R.id.regist_repassword, "abc123");
		page.findViewById(R.id.regist_custom).performClick();
		assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(dialogText())));
		// Gives any late reply time to arrive before checking that no user was stored.
		AppHost.settle(300);
		assertNull(UserInfoManager.getUserInfo());
	}

	@Test
	public void changesForgottenPassword() {
		PageLogin login = open(PageLogin.class, null);
		login.findViewById(R.id.layout_forgetpsw).performClick();
		PageForgot page = follow(login, PageForgot.class);
		type(page, R.id.login_account, "13800000002");
		page.findViewById(R.id.button_get_code).performClick();
		assertTrue(AppHost.waitUntil(() -> text(page, R.id.valid_code_edit).length() == 4));
		type(page, R.id.login_password, "newpass1");
		type(page, R.id.regist_repassword, "newpass1");
		page.findViewById(R.id.regist_custom).performClick();
		// The page finishes only after the server accepts the change; the new password must then
		// log in.
		assertTrue(AppHost.waitUntil(page::isFinishing));
		assertTrue(AppHost.login("13800000002", "newpass1"));
	}

	@Test
	public void logsOutFromMineTab() throws Exception {
		// After login the server row stores this id with "_android" appended under _push.
		UserInfoManager.setPushRegistrationId("device1");
		assertTrue(AppHost.login("13800000001", "123456"));
		Map<String, Object> row = serverUser(r -> "13800000001".equals(r.get("telephone")));
		assertEquals("device1_android", row.get("_push"));
		MainFragmentActivity main = open(MainFragmentActivity.class, null);
		main.findViewById(7004).performClick();
		AppHost.settle(300);
		ViewPager snsPager = (ViewPager) tab(main, SnsFragment.class).findViewById(R.id.view_pager);
		// Kept so that, after logout, identity comparison can show the adapter was replaced.
		Object snsPages = snsPager.getAdapter();
		main.findViewById(R.id.btn_login).performClick();
		// Confirms the logout dialog with its right button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertNull(UserInfoManager.getUserInfo());
		// user.Logout unbinds the device on the server; "unlogin" rebuilt the sns tab's pages
		assertTrue(AppHost.waitUntil(() -> !row.containsKey("_push")));
		assertTrue(snsPager.getAdapter() != null && snsPager.getAdapter() != snsPages);
		assertEquals("未登录", text(main, R.id.txtTitle));
		assertEquals("登录", text(main, R.id.btn_login));
	}

	/** The request path's two layers: the action under req_key and the password under the default key. */
	@Test
	public void requestEncryptionRoundTrips() throws Exception {
		// Four Chinese characters, 80 ASCII letters and two non-ASCII symbols make 86 characters,
		// so the round trip covers multi-byte text and a long value. The server row must hold it
		// unchanged.
		String password = "新的密码" + "abcdefghij".repeat(8) + "é€";
		AppHost.send("user.ChangePsw", "telephone", "13800000002", "password", CommonUtils.encryptWithDefaultKey(password));
		assertEquals(password, serverUser(r -> "13800000002".equals(r.get("telephone"))).get("_password"));
	}

	@Test
	public void registerChecksPhoneCodeAndPasswords() {
		PageRegister page = open(PageRegister.class, null);
		// Ten digits are refused with a toast, and SMSSDK issues no code for that number.
		type(page, R.id.login_account, "1390000000");
		page.findViewById(R.id.button_get_code).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(SMSSDK.getLastCode("1390000000"));
		type(page, R.id.login_account, "13900000009");
		// A three-digit code is refused. The four-digit one set next passes, so the checks then
		// reach the password mismatch and the five-character length rule.
		type(page, R.id.valid_code_edit, "123");
		page.findViewById(R.id.regist_custom).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.valid_code_edit, "1234");
		type(page, R.id.login_password, "abc123");
		type(page, R.id.regist_repassword, "abc124");
		page.findViewById(R.id.regist_custom).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(page, R.id.login_password, "abc12");
		type(page, R.id.regist_repassword, "abc12");
		page.findViewById(R.id.regist_custom).performClick();
		assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume until visible; a null Intent
		// starts it without extras.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Opens the screen the page started, as the system would. */
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails the test when no start was recorded or the started class is not cls.
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/**
	 * Sets the text directly, without key events, so listeners see only the final value.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the latest loading dialog shows (a result text stays readable after it closes). */
	private static String dialogText() {
		// Null when no dialog has been shown yet, which keeps the waitUntil lambdas polling.
		return ShadowDialog.getLatestDialog() == null ? null
				: String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText());
	}

	private static View tab(MainFragmentActivity main, Class<? extends Fragment> cls) {
		// Returns the view of the first fragment of that class; throws AssertionError when the
		// activity holds none.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + cls.getSimpleName());
	}

	/** The server's stored row of the user the condition picks. */
	private static Map<String, Object> serverUser(Predicate<Map<String, Object>> which) {
		// The first match wins, in the iteration order of AppHost.serverUsers; AssertionError when
		// none matches.
		for (Map<String, Object> r : AppHost.serverUsers().values()) {
			if (which.test(r)) {
				return r;
			}
		}
		throw new AssertionError("no such user on the server");
	}
}
