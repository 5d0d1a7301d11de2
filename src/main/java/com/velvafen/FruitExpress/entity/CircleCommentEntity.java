/*
 * Holds one comment on a circle post, filled from JSON by parse. Numeric ids and create_time are
 * read with optLong and kept as decimal strings, so a missing one becomes "0". parse does not set
 * pos.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class CircleCommentEntity extends DataParser {
    public String strId;
    public String create_time;
    public String circle_id;
    public String user_id;
    public String user_name;
    public String content;
    public int pos;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            strId = "" + itemObj.optLong("id"); //Id返回大值
            create_time = itemObj.optLong("create_time")+"";
            circle_id = "" + itemObj.optLong("circle_id");
            user_id = "" + itemObj.optLong("user_id");
            content = itemObj.optString("content");
            user_name = itemObj.optString("user_name");
        }
        return true;
    }


}
