/*
 * Reads a friend record: the user's own fields come from the nested "userModel" object through
 * UserEntity's parse, and message, is_accpet and friend_id come from the outer object into
 * inherited fields.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class FriendEntity extends UserEntity {

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            JSONObject jsonWithUser = itemObj.optJSONObject("userModel");
            if (jsonWithUser != null) {
                super.parse(jsonWithUser);
            }
            message = itemObj.optString("message");
            is_accpet = itemObj.optInt("is_accpet");
            friend_id = ""+itemObj.optLong("friend_id");
        }
        return true;
    }

}
