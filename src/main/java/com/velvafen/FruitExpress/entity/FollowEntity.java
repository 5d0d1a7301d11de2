/*
 * Holds one follow record for a fruit. Ids and create_time are read with optLong as decimal
 * strings ("0" when missing), count is read with optInt, and isFollow is read with optBoolean,
 * which is false when missing. parse returns true even for null.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class FollowEntity extends DataParser {
    public String strId;  //Id
    public String create_time;
    public String fruit_id;
    public String user_id;
    public boolean isFollow;
    public int count;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            strId = "" + itemObj.optLong("id"); //Id返回大值
            create_time = itemObj.optLong("create_time")+"";
            fruit_id = "" + itemObj.optLong("fruit_id");
            user_id = "" + itemObj.optLong("user_id");
            count = itemObj.optInt("count");
            isFollow = itemObj.optBoolean("isFollow");
        }
        return true;
    }


}
