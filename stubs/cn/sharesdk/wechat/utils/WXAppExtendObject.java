package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's app-extend media object: only its extra info text.
 */
public class WXAppExtendObject {
    public String extInfo;
}
