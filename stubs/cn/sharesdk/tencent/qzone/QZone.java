package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's QZone platform: a fixed QQ user (nickname, gender, and an avatar URL
 * whose second-to-last segment is the openid PageLogin takes as the uid).
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    @Override
    protected HashMap<String, Object> profile() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("nickname", "qq_user");
        map.put("gender", "\u7537");
        map.put("figureurl_qq_2", "http://qlogo.invalid/qqapp/100000000/QQOPENID0000000001/100");
        return map;
    }
}
