package com.velvafen.FruitExpress;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.widget.EditText;

import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.database.CartDatabase;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.prefs.PrefsHelper;
import com.velvafen.common.utils.CommonUtils;

import server.FruitServer;

/**
 * The host's part of running the app under Robolectric, for the tests and the start: the backend
 * stand-in on this machine, the running task the system would report, and the main looper driven
 * until the replies have arrived.
 */
public class AppHost {

	public static FruitServer server;

	/** Starts a fresh backend on the port of CommonUtils.SERVER and keeps the running task current. */
	public static void start() {
		mountStorage();
		// a fresh device: the app's static stores (preferences, cart database, cart cache) would
		// otherwise still hold the previous test's application and data
		ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
		SQLiteDatabase db = ReflectionHelpers.getStaticField(CartDatabase.class, "database");
		if (db != null) db.close();
		ReflectionHelpers.setStaticField(CartDatabase.class, "database", null);
		ReflectionHelpers.setStaticField(CartDatabase.class, "helper", null);
		ReflectionHelpers.setStaticField(GlobalDatas.class, "cartList", null);
		server = FruitServer.start(Integer.parseInt(CommonUtils.SERVER.replaceAll(".*:", "")));
		Application app = RuntimeEnvironment.getApplication();
		TopActivityTracker.report(app, new ComponentName(app, "com.velvafen.FruitExpress.fragment.MainFragmentActivity"));
		app.registerActivityLifecycleCallbacks(new TopActivityTracker());
		connectWifi(app);
	}

	/** The network a device reports: connected over WIFI, with its type name (Robolectric leaves the name out). */
	public static void connectWifi(Context context) {
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** A device's external storage, where the app keeps its caches (a fresh folder for each test). */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static void stop() {
		// replies still on their way are handled in this test, not delivered into the next one
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The backend stand-in's stored users by id, read from its state. */
	public static Map<Long, JSONObject> serverUsers() {
		return serverTable("users");
	}

	/** One of the backend stand-in's stored tables (users, cates, ...) by id, read from its state. */
	@SuppressWarnings("unchecked")
	public static Map<Long, JSONObject> serverTable(String name) {
		try {
			Field shop = FruitServer.class.getDeclaredField("shop");
			shop.setAccessible(true);
			Object state = shop.get(server);
			Field table = state.getClass().getDeclaredField(name);
			table.setAccessible(true);
			return (Map<Long, JSONObject>) table.get(state);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, moving its clock on, until the condition holds (10 s of real time at most). */
	public static boolean waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Logs in through the app's own login page, as a user would; true once the user is stored. */
	public static boolean login(String account, String password) {
		PageLogin page = Robolectric.buildActivity(PageLogin.class).setup().get();
		((EditText) page.findViewById(R.id.login_account)).setText(account);
		((EditText) page.findViewById(R.id.login_password)).setText(password);
		page.findViewById(R.id.login_custom).performClick();
		return waitUntil(() -> UserInfoManager.getUserInfo() != null && account.equals(UserInfoManager.getUserInfo().telephone));
	}

	/** Runs the main looper for about the given real time, so that replies from the network arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Lets the looper run for the given time (posted tasks, animations). */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Input made through the app's own request class: one action sent with NetworkRequest over
	 * Volley as the logged-in user (or as the user of a "uid" given in params); asserts that the
	 * reply arrived and succeeded, and returns the request with it parsed.
	 */
	public static NetworkRequest send(String action, Map<String, ?> params) {
		HashMap<String, Object> param = new HashMap<String, Object>(params);
		UserEntity me = param.containsKey("uid") ? UserInfoManager.getUserInfo() : null;
		if (me != null) UserInfoManager.clearUserInfo();
		NetworkRequest request = new NetworkRequest();
		request.addJsonParam(action, param);
		if (me != null) UserInfoManager.setUserInfo(me);
		AtomicBoolean done = new AtomicBoolean();
		request.request(new VolleyHelper(RuntimeEnvironment.getApplication()), new NetworkRequest.ResponseCallback() {
			@Override public boolean onStart(NetworkRequest r) { return true; }
			@Override public boolean onFinish(NetworkRequest r) { done.set(true); return true; }
		});
		assertTrue(action, waitUntil(done::get));
		assertTrue(action + ": " + request.message, request.isSuccess());
		return request;
	}

	/** send(action, params) with the params as key, value, key, value... */
	public static NetworkRequest send(String action, Object... keyValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
		return send(action, params);
	}

	/** One jpeg in the device's camera folder, listed by its media store; returns its path. */
	public static String galleryImage() {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
		jpeg(file);
		MediaStoreImages.path = file.getAbsolutePath();
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
		return MediaStoreImages.path;
	}

	/** Writes a small jpeg (40x30) to the file, as a camera would. */
	public static void jpeg(File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's media store, listing the one image of galleryImage(). */
	public static class MediaStoreImages extends ContentProvider {
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** What ActivityManager.getRunningTasks reports on a device: the activity in front. */
	static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			report(activity, new ComponentName(activity, activity.getClass()));
		}

		static void report(Context context, ComponentName top) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = top;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(manager).setTasks(Collections.singletonList(task));
		}

		@Override public void onActivityCreated(Activity activity, Bundle state) { onActivityResumed(activity); }
		@Override public void onActivityStarted(Activity activity) { }
		@Override public void onActivityPaused(Activity activity) { }
		@Override public void onActivityStopped(Activity activity) { }
		@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
		@Override public void onActivityDestroyed(Activity activity) { }
	}
}
