/*
 * Holds one store record parsed from JSON, together with its owner user nested under "userModel".
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class StoreEntity extends DataParser {

    public String strId;
    public String create_time;
    public String name;
    public String user_id;
    public String content;
    public String address;
    public String phone;
    public int is_valid;

    public UserEntity user;

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            strId = json.optLong("id") + "";
            create_time = json.optLong("create_time") + "";
            name = json.optString("name");
            user_id = json.optLong("user_id") + "";
            content = json.optString("content");
            address = json.optString("address");
            phone = json.optString("phone");
            is_valid = json.optInt("is_valid");

            // The user is created whenever the object is non-null, even without "userModel". In
            // that case its fields stay unset, because UserEntity.parse ignores null.
            user = new UserEntity();
            user.parse(json.optJSONObject("userModel"));
        }
        return true;
    }

}
