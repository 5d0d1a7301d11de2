/*
 * Receives broadcasts from the JPush push SDK and acts on the intent action. A new registration id
 * is stored through UserInfoManager and then announced to the app with a "jpush_id" broadcast.
 * Custom messages go to PushHelper.handlePush, and received notifications are logged and then
 * cancelled by their id. Other actions are only logged, and every intent is first logged with all
 * its extras rendered by bundleToString.
 */
package com.velvafen.FruitExpress.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.PushHelper;

public class JPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // This logging runs before the null check, so bundleToString must cope with a null bundle,
        // for which it returns an empty string.
        Logger.debug("JPush", "[JPushMsgReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // Intents without extras, or arriving with no context, get only the log line above.
        if (bundle != null && context != null) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.debug("JPush", "[JPushMsgReceiver] 接收Registration Id : " + regId);
                // The id is stored before the "jpush_id" broadcast, so anything reacting to that
                // broadcast can already read the new value from UserInfoManager.
                UserInfoManager.setPushRegistrationId(regId);
                CommonUtils.broadcastAction(context, "jpush_id");
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Logger.debug("JPush", "[JPushMsgReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                PushHelper.handlePush(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // getInt gives 0 when the extra is absent, so the cancel below would then target
                // notification id 0.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Logger.debug("JPush", "[JPushMsgReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                logPushContent(context,bundle);

                // 清除该条通知
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The system notification for this push is removed as soon as it arrives, so its
                // title, alert and extras remain only in the log written by logPushContent.
                notificationManager.cancel(notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.debug("JPush", "[JPushMsgReceiver] 用户点击打开了通知");
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.debug("JPush", "[JPushMsgReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // This flag is read from the intent rather than the bundle, and defaults to false
                // when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.debug("JPush", "[JPushMsgReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.debug("JPush", "[JPushMsgReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    /**
     * Logs the title, alert text and extras string of a received notification; the context
     * parameter is not used.
     */
    private void logPushContent(Context context, Bundle bundle) {
        Logger.debug("JPush", " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        Logger.debug("JPush", "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
        Logger.debug("JPush", "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        // Each key is read with the getter that matches its stored type: the notification id as
        // int, the connection flag as boolean and every other key as string. A bundle holding id 5
        // then adds a line "key:<id key>, value:5".
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
        }
        return sb.toString();
    }
}
