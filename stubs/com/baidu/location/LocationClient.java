package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client: no positioning. start() and requestLocation() each post
 * one fix to the main looper, delivered to the listeners only if the client is still started.
 * The fix comes from the system properties fruitexpress.location.lat, .lng and .addr, with fixed
 * defaults.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliverFix();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            deliverFix();
        }
    }

    private void deliverFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("fruitexpress.location.lat", "39.915")),
                        Double.parseDouble(System.getProperty("fruitexpress.location.lng", "116.404")),
                        System.getProperty("fruitexpress.location.addr", "\u5317\u4eac\u5e02\u4e1c\u57ce\u533a"));
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
