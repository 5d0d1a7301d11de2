package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's WeChat platform: a fixed WeChat user (unionid, nickname, headimgurl,
 * "sex" as an Integer).
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    protected HashMap<String, Object> profile() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("openid", "WXOPENID0000000001");
        map.put("unionid", "WXUNIONID000000001");
        map.put("nickname", "wechat_user");
        map.put("sex", Integer.valueOf(1));
        map.put("headimgurl", "http://wx.qlogo.invalid/mmopen/WXUNIONID000000001/0");
        return map;
    }
}
