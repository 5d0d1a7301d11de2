/*
 * Holds one follow record for a circle post. Ids and create_time come from optLong as decimal
 * strings ("0" when missing), count comes from optInt, and isFollow comes from optBoolean, which
 * is false when missing. parse returns true even for null.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class CircleFollowEntity extends DataParser {
    public String strId;
    public String create_time;
    public String circle_id;
    public String user_id;
    public boolean isFollow;
    public int count;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            strId = "" + itemObj.optLong("id"); //Id返回大值
            create_time = itemObj.optLong("create_time")+"";
            circle_id = "" + itemObj.optLong("circle_id");
            user_id = "" + itemObj.optLong("user_id");
            count = itemObj.optInt("count");
            isFollow = itemObj.optBoolean("isFollow");
        }
        return true;
    }


}
