/*
 * Holds one trial request parsed from JSON, with an optional fruit nested under "fruitModel".
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class TryeatEntity extends DataParser {

    public String strId;
    public String user_id;
    public String fruit_id;
    public String address_id;
    public String create_time;
    public String update_time;
    public int status;

    public FruitEntity mFruitEntity;

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            status = json.optInt("status");
            // Ids and times become decimal strings, so a missing key gives "0".
            strId = json.optLong("id") + "";
            user_id = json.optLong("user_id") + "";
            fruit_id = json.optLong("fruit_id") + "";
            address_id = json.optLong("address_id") + "";
            create_time = json.optLong("create_time") + "";
            update_time = json.optLong("update_time") + "";

            // The fruit is parsed only when "fruitModel" holds a JSON object. Otherwise
            // mFruitEntity is not replaced, which leaves it null on a fresh object, unlike the
            // always-created models in the other entities.
            Object obj = json.opt("fruitModel");
            if (obj != null && obj instanceof JSONObject) {
                JSONObject jsonFruit = (JSONObject) obj;
                FruitEntity entity = new FruitEntity();
                entity.parse(jsonFruit);
                mFruitEntity = entity;
            }
        }
        return true;
    }

}
