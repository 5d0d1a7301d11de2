package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Sina Weibo platform: a fixed Weibo user (id, screen_name, gender "m"
 * and avatar), the keys PageLogin reads for Weibo.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    @Override
    protected HashMap<String, Object> profile() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", "5000000001");
        map.put("name", "weibo_user");
        map.put("screen_name", "weibo_user");
        map.put("gender", "m");
        map.put("avatar_large", "http://weibo.invalid/avatar/5000000001/180");
        map.put("profile_image_url", "http://weibo.invalid/avatar/5000000001/50");
        return map;
    }
}
