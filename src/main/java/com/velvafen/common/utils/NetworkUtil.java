/*
 * Reports whether any network is usable by scanning every NetworkInfo from ConnectivityManager for
 * one that is both available and connected.
 */
package com.velvafen.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{

	/**
	 * 判断网络状态
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		if (context == null)
		{
			// A null context gives true, not false.
			return true;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
		{
			// No connectivity service, a null array or no connected entry all give false.
			return false;
		}
		else
		{
			NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
			if (allNetworkInfo != null)
			{
				for (int i = 0; i < allNetworkInfo.length; i++)
				{
					if (allNetworkInfo[i].isAvailable() && allNetworkInfo[i].isConnected())
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
