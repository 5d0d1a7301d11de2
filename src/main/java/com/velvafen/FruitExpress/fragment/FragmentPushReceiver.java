/*
 * Receives a broadcast and forwards its "action" string and a parameter map to the fragment's
 * onReceiveMsg. It reads the "param" map, looks up the top activity's class name in the most
 * recent running task, and, if a PushEntity arrives as "obj", replaces the map with a new one
 * holding only that entity under "entity".
 */
package com.velvafen.FruitExpress.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.common.library.Logger;

import java.util.HashMap;
import java.util.List;

class FragmentPushReceiver extends BroadcastReceiver {

	final BaseFragment fragment;

	FragmentPushReceiver(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.debug("", "onBroadcast");

		String action = intent.getStringExtra("action");
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("param");

		ActivityManager activityManager = (ActivityManager) fragment.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		ComponentName componentName = runningTaskInfos.get(0).topActivity;
		final String clazz = componentName.getClassName();
		// Keeps only the simple class name; e.g. a name ending in ".home.PageFruitDetail" gives
		// "PageFruitDetail", and a name with no dot is kept whole because lastIndexOf returns -1.
		final String activityName = clazz.substring(clazz.lastIndexOf(".") + 1);

		PushEntity entity = (PushEntity) intent.getSerializableExtra("obj");
		if (entity != null) {
			// Any "param" map is discarded in this case.
			map = new HashMap<String, Object>();
			map.put("entity", entity);
		}

		fragment.onReceiveMsg(action, map);
	}
}
