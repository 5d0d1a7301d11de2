package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: no service behind it. showUser answers the listener later on
 * the main looper with the fixed profile of the platform (the same user on every sign-in).
 * SSOSetting and removeAccount do nothing.
 */
public abstract class Platform {
    /** The action number the listener gets for showUser. */
    static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /** The profile this platform reports for its signed-in user. */
    protected abstract HashMap<String, Object> profile();

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_USER_INFOR, profile());
            }
        });
    }
}
