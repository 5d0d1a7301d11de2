/*
 * Handles each location fix: saves the latitude, longitude and address through UserInfoManager as
 * strings, broadcasts "onLocation" through the application, then stops the client, so each start
 * yields one fix. A null fix is ignored and leaves the client running.
 */
package com.velvafen.FruitExpress.application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velvafen.FruitExpress.entity.UserInfoManager;

class CommonLocationListener implements BDLocationListener{
    final CommonApplication app;

    CommonLocationListener(CommonApplication app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            String address=location.getAddrStr();
            UserInfoManager.setBdyLatitude(""+location.getLatitude());
            UserInfoManager.setBdyLongitude(""+location.getLongitude());
            UserInfoManager.setBdyAddress(address);
            app.sendAppBroadcast("onLocation");
            app.locationClient.stop();
        }
    }
}
