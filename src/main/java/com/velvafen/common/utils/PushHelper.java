/*
 * Handles an incoming push Bundle. When the app is in the foreground, routePush acts on the
 * PushEntity type. Otherwise showNotification posts a status-bar notification whose tap opens
 * MainFragmentActivity with the push extras. The notification path also adds a random "nid" to the
 * caller's Bundle, which serves as the notification id.
 */
package com.velvafen.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;

import java.util.Random;

public class PushHelper
{
	public static void routePush(Context context, Bundle extras)
	{
		PushEntity entity = new PushEntity(extras);
		switch (entity.type)
		{
			case 0:
			{
				UserEntity user = UserInfoManager.getUserInfo();
				if (user != null && CommonUtils.isNotBlank(user.strId) && CommonUtils.isNotBlank(entity.refId)&& user.strId.equalsIgnoreCase(entity.refId))
				{
					Intent intent = new Intent(context, MainFragmentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("which", 0);
					intent.putExtras(extras);
					// Starting an activity from a non-Activity context needs
					// FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP together with CLEAR_TOP reuses an
					// existing MainFragmentActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			}
			case 1:
			{
				// Type 1 is broadcast only when a user is present; every other type is broadcast
				// unconditionally as "pushMsg".
				if (UserInfoManager.getUserInfo() != null)
				{
					CommonUtils.sendBroadcastWithObject(context, "pushMsg", entity);
				}
				break;
			}
			default:
			{
				CommonUtils.sendBroadcastWithObject(context, "pushMsg", entity);
				break;
			}

		}
	}

	public static void handlePush(Context context, Bundle extras)
	{
		if (CommonUtils.isAppForeground(context))
		{
			routePush(context, extras);
		}
		else
		{
			showNotification(context, extras);
		}
	}

	public static void showNotification(Context context, Bundle extras)
	{
		Notification notification = new Notification();
		long when = System.currentTimeMillis();

		notification.icon = R.drawable.ic_launcher;
		notification.when = when;

		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 必须，否则通知无法通过点击消除
		notification.defaults = Notification.DEFAULT_SOUND; // 声音
		// This assignment overwrites the previous line, so the defaults end up as DEFAULT_ALL.
		notification.defaults = Notification.DEFAULT_ALL;

		Random random = new Random();
		// Each push gets a random, possibly negative id, so notifications normally stack instead
		// of replacing one another; Integer.parseInt recovers the same int later.
		String nid = "" + random.nextInt();
		extras.putString("nid", nid);
		
		// Built after "nid" is added, so both the entity and the launch intent carry that id.
		PushEntity entity = new PushEntity(extras); 

		Intent notificationIntent = new Intent(context.getApplicationContext(), MainFragmentActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtras(extras);
		
		

		notification.tickerText = entity.title;

		Intent intent = notificationIntent;
		if (intent != null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Intents that differ only in extras match the same PendingIntent, so with request
			// code 0 and FLAG_UPDATE_CURRENT every posted notification carries the latest push's
			// extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			CharSequence contentTitle = context.getString(R.string.string_notification_title);
			notification.setLatestEventInfo(context, contentTitle, entity.title , pendingIntent);
		}
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id that was stored in extras as "nid".
		mNotificationManager.notify(Integer.parseInt(nid), notification);
	}
}
