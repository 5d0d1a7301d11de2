/*
 * Setters only store content that nothing reads; share reads only the callback and reports success
 * for WeChat with an empty map, whatever was set.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share: no share sheet and no service. The setters store the
 * content; show and shareFast report it shared to WeChat through the callback, later on the main
 * looper.
 */
public class OnekeyShare {
    /** The action number the callback gets for a share. */
    private static final int ACTION_SHARE = 9;

    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String text;
    private String comment;
    private String url;
    private String imagePath;
    private String imageUrl;
    private int viewToShare;
    private PlatformActionListener callback;

    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setViewToShare(Context context, int drawableRes) {
        this.viewToShare = drawableRes;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        share();
    }

    /**
     * Both show and shareFast ignore their argument, while ShareSDK's show opens a platform list.
     */
    public void shareFast(boolean fast) {
        share();
    }

    private void share() {
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
