/*
 * Builds a push message from the notification Bundle delivered by the JPush SDK. It reads the
 * message JSON from JPushInterface.EXTRA_MESSAGE and the "nid" extra.
 */
package com.velvafen.FruitExpress.entity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velvafen.common.utils.CommonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息实体类
 */
public class PushEntity implements Serializable {

    public int    type;      // 消息类型
    public String refId;     // 消息关联应用实体的id
    public String title;     // 消息标题
    public String content;   // 消息内容
    public String name;      // 名称
    public String extra;     // 备注

    public String nid;

    public PushEntity(Bundle bundle) {
        // A blank message JSON returns at once, leaving every field, including nid, at its
        // default.
        String json = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (CommonUtils.isBlank(json)) {
            return;
        }

        nid = bundle.getString("nid");
        try {
            // getInt and getString throw if a key is missing. The catch only prints the error, so
            // fields read before the missing key keep their values and later ones stay at
            // defaults.
            JSONObject jsonObj = new JSONObject(json);
            type = jsonObj.getInt("type");
            refId = jsonObj.getString("refId");
            title = jsonObj.getString("title");
            content = jsonObj.getString("content");
            name = jsonObj.getString("name");
            extra = jsonObj.getString("extra");
            // A literal "null" text in any letter case is turned into an empty string.
            if (extra == null) {
                extra = "";
            } else if (extra != null && extra.equalsIgnoreCase("null")) {
                extra = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
