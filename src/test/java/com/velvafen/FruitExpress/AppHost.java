package com.velvafen.FruitExpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.widget.EditText;

import com.velvafen.FruitExpress.activity.login.PageLogin;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.database.CartDatabase;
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
		if (server != null) {
			server.stop();
			server = null;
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
		return waitUntil(() -> UserInfoManager.getUserInfo() != null);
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
