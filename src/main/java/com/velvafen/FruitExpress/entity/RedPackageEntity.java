/*
 * Holds one red packet record parsed from JSON. Ids and times are kept as decimal strings, and the
 * amount and fetched flag as ints.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class RedPackageEntity extends DataParser {

    /**
     * Fixes the serialization id used when instances are serialized.
     */
    private static final long serialVersionUID = 3021882311894846455L;

    public String strId;
    public String create_time;
    public String update_time;
    public String valid_time;
    public String orderno_use;
    public String out_trade_no;
    public String mobile;
    public int money;
    public int is_fetched;

    @Override
    public boolean parse(JSONObject json) {
        // A missing numeric key gives "0" for the string fields and 0 for the ints. A null object
        // changes nothing.
        if (json != null) {
            strId = json.optLong("id") + "";
            create_time = json.optLong("create_time") + "";
            update_time = json.optLong("update_time") + "";
            valid_time = json.optLong("valid_time") + "";
            orderno_use = json.optString("orderno_use");
            out_trade_no = json.optString("out_trade_no");
            mobile = json.optString("mobile");
            is_fetched = json.optInt("is_fetched");
            money = json.optInt("money");
        }

        return true;
    }
}
