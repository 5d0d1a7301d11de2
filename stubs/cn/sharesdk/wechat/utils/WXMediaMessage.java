package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's media message: only the media object the app looks at.
 */
public class WXMediaMessage {
    public Object mediaObject;
}
