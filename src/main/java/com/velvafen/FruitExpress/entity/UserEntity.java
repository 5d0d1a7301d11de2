/*
 * Holds one user record parsed from JSON and builds the user's avatar address. parse fills the
 * fields, turns the numeric gender into a label, falls back to "name" for the user name, and can
 * derive an uppercased index key from the user name. getAvatar then resolves the stored portrait
 * name into a full URL.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.utils.CommonUtils;

import org.json.JSONObject;

public class UserEntity extends DataParser {

    public String strId;
    public String last_login_time;
    public String update_time;
    public String create_time;
    public String user_id;
    public String password;
    public String gender;
    public String portrait;
    public String age;
    public String user_name;
    public String memo_name;
    public String address;
    public String email;
    public String longitude;
    public String latitude;
    public String signature;
    public String login_device_type;
    public String network_type;
    public String token;
    public String status;
    public String friend_id; // 朋友id
    public String telephone; // 手机号
    public String online;
    public String key;

    public int role;

    public int session;

    /**
     * 申请好友验证消息
     */
    public String message;

    /**
     * Read from "is_accpet" as an int, 0 when absent.
     */
    public int is_accpet;

    /**
     * 门店ID
     */
    public String storeId;

    /**
     * 门店名称
     */
    public String storeName;

    /**
     * 判断是否已经添加
     */
    public boolean hasAdded;

    @Override
    public boolean parse(JSONObject json) {
        // Always derives the index key.
        return parse(json, true);
    }

    /**
     * parsePhone only controls whether key is computed from user_name. Every other field is parsed
     * either way. A null object changes nothing and still returns true.
     */
    public boolean parse(JSONObject json, boolean parsePhone) {
        if (json != null) {
            strId = json.optLong("id") + "";
            user_id = json.optLong("user_id") + "";
            is_accpet = json.optInt("is_accpet");
            role = json.optInt("role");
            storeId = json.optLong("store_id") + "";
            friend_id = json.optLong("friend_id") + "";
            create_time = json.optLong("create_time") + "";
            update_time = json.optLong("update_time") + "";
            last_login_time = json.optLong("last_login_time") + "";
            // online, status and gender are read as ints and stored as decimal strings, so a
            // missing key becomes "0".
            online = json.optInt("online") + "";
            status = json.optInt("status") + "";
            gender = json.optInt("gender") + "";
            // Only the value 1 maps to "男". Every other value, including a missing key, maps to
            // "女".
            if (gender.equalsIgnoreCase("1")) {
                gender = "男";
            } else {
                gender = "女";
            }
            signature = json.optString("signature");
            user_name = json.optString("user_name");
            if (user_name == null || user_name.length() == 0) {
                user_name = json.optString("name"); // user_name 为空时用 name
            }
            memo_name = json.optString("memo_name");
            password = json.optString("password");
            email = json.optString("email");
            address = json.optString("address");
            portrait = json.optString("portrait");
            age = json.optString("age");
            telephone = json.optString("telephone");
            address = json.optString("address");

            // message is set only when a "friendModel" object is present. Otherwise it keeps its
            // previous value.
            JSONObject jsonFriend = json.optJSONObject("friendModel");
            if (jsonFriend != null) {
                message = jsonFriend.optString("message");
            }

            // The result of GetFirstLetter.getSpellChar is uppercased when not null, so the key is
            // compared in capitals. When parsePhone is false or the name is blank, key is left as
            // it was.
            if (parsePhone && CommonUtils.isNotBlank(user_name)) {
                key = GetFirstLetter.getSpellChar(user_name);
                if (key != null)
                    key = key.toUpperCase();
            }
        }
        return true;
    }

    public String getAvatar(boolean isBig) {
        if (portrait == null || portrait.length() <= 0) {
            return null;
        }
        if (portrait.contains("http://")) {
            return portrait;
        }
        String[] arrs = portrait.split("_");
        if (arrs == null || arrs.length != 3) {
            return null;
        }
        if (isBig) {
            return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/" + portrait;
        } else {
            return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/150/" + portrait;
        }
    }

}
