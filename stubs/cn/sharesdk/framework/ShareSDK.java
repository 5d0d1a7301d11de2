package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's entry point: no service behind it. initSDK, stopSDK and
 * removeCookieOnAuthorize do nothing; getPlatform hands out the three platforms the app names.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** A new platform object for a known name, null for any other name. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
