/*
 * Starts push messaging, sharing and location when the process launches, and keeps itself in a
 * static field for app-wide access. onCreate must build the location client before toggleLocation
 * runs, because toggling does nothing while the client is null. The first toggle then starts the
 * client and requests a fix, which CommonLocationListener stores before stopping the client.
 * sendAppBroadcast is how results such as a new location reach other parts of the app.
 */
package com.velvafen.FruitExpress.application;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

public class CommonApplication extends Application {
	/**
	 * This stays null until onCreate runs, and getInstance returns it as is.
	 */
	public static CommonApplication instance = null;
	LocationClient locationClient = null;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this); 
        initLocation();
        // The first call after initLocation starts the client, since it has not been started yet.
        toggleLocation();
        ShareSDK.initSDK(this);
        ShareSDK.removeCookieOnAuthorize(true);
    }

	public static CommonApplication getInstance() {
		return instance;
	}
	
	private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option =  new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setProdName("FruitExpress");
        // Updates are requested every 5000 ms, but the listener stops the client after the first
        // non-null fix.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new CommonLocationListener(this));
    }

    /**
     * Uses "onBroadcast" as the intent action: sendAppBroadcast("onLocation") sends action
     * "onBroadcast" with the extra action="onLocation".
     */
    public void sendAppBroadcast(String action) {
        sendAppBroadcast("onBroadcast", action);
    }

    public void sendAppBroadcast(String broadAction, String action) {
        Intent intent = new Intent(broadAction);
        intent.putExtra("action", action);
        this.sendBroadcast(intent);
    }

    /**
     * Flips the client's state: it stops a started client, and otherwise starts it and asks for an
     * immediate fix.
     */
    public void toggleLocation() {
        if(locationClient != null) {
            if(locationClient.isStarted()) {
                locationClient.stop();
            }
            else {
                locationClient.start();
                locationClient.requestLocation();
            }
        }
    }

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
		if(locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        // Clearing the field makes later toggleLocation calls do nothing.
        locationClient = null;
        ShareSDK.stopSDK();
	}

	@Override
	public void onLowMemory() {
		// 低内存的时候执行
		super.onLowMemory();
        CommonUtils.logMemoryInfo(this);
        // Frees the image cache to lower memory use.
        VolleyHelper.clearCache();
	}
	
}
