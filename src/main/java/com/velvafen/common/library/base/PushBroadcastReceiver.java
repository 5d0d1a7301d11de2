/*
 * Receives broadcasts for a BaseActivity, reading an action string, a serialized parameter map and
 * an optional PushEntity from the intent. For a "pushMsg" action with an entity, while the
 * activity is resumed, it shows a popup unless the top activity of the most recent task is the
 * page tied to that entity type. Every broadcast is then passed to onReceiveMsg, with the
 * parameter map replaced by one holding the entity whenever an entity is present.
 */
package com.velvafen.common.library.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.common.library.Logger;

import java.util.HashMap;

/**
 * 广播接收器
 *
 */
class PushBroadcastReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    PushBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("", "onBroadcast");
        String action = intent.getStringExtra("action");
        @SuppressWarnings("unchecked")
        HashMap<String, Object> param = (HashMap<String, Object>) intent
                .getSerializableExtra("param");
        ActivityManager manager = (ActivityManager) activity.mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Simple class name of the top activity, e.g. "a.b.PageSessionList" becomes
        // "PageSessionList".
        String cls = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        String clsName = cls.substring(cls.lastIndexOf(".") + 1);
        PushEntity pushEntity = (PushEntity) intent.getSerializableExtra("obj");
        Logger.debug(
                activity.TAG, "clsName = " + clsName
                        + ", getPageName() = " + activity.getPageName()
                        + ", isResume = " + activity.isResume);
        if (pushEntity != null && action.equalsIgnoreCase("pushMsg")) {
            // Popups appear only while the activity is resumed; otherwise the message still
            // reaches onReceiveMsg below.
            if (activity.isResume) {
                Logger.debug(activity.TAG, "entity.type = " + pushEntity.type);

                // Show the popup unless the page that handles this push type is already on top
                switch (pushEntity.type) {
                    case 1:
                        if (!clsName.equalsIgnoreCase("PageSessionList")) {
                            // Anchors the popup to layoutView when set, otherwise to rootLayout.
                            activity.showPopUp(activity.layoutView != null ? activity.layoutView : activity.rootLayout, pushEntity);
                        }
                        break;
                    case 2:
                        if (!clsName.equalsIgnoreCase("PageNewFriendList")) {
                            activity.showPopUp(activity.layoutView != null ? activity.layoutView : activity.rootLayout, pushEntity);
                        }
                        break;
                    case 3:
                        if (!clsName.equalsIgnoreCase("MainFragmentActivity")) {
                            activity.showPopUp(activity.layoutView != null ? activity.layoutView : activity.rootLayout, pushEntity);
                        }
                        break;
                    // Types 4 and 5 always show the popup; other type values show nothing.
                    case 4:
                    case 5:
                        activity.showPopUp(activity.layoutView != null ? activity.layoutView : activity.rootLayout, pushEntity);
                        break;
                }
            }
        }
        if (pushEntity != null) {
            // The intent's own param map is dropped whenever an entity is present, so handlers
            // find the entity under the key "entity".
            param = new HashMap<String, Object>();
            param.put("entity", pushEntity);
        }
        activity.onReceiveMsg(action, param);
    }
}
