/*
 * Holds one order parsed from JSON. Scalar fields come first, then four nested models (user,
 * address, store, status), the status history and the ordered fruit items. Each nested model is
 * always created, even when its JSON key is absent; its fields are then left unset. The fruit
 * items can come from two places, and the choice is made inside parse.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEntity extends DataParser {

    public String strId;
    public String create_time;
    public String address_id;
    public String user_id;
    public String status_id;
    public String redpack_id;
    public int redpack_price;
    public String bill_name;
    public String message;
    public String memory;
    public String express_name;
    public String express_postid;
    public int need_bill;
    public int pay_type;
    public float pay_money;

    public UserEntity user;
    public AddressEntity mAddressEntity;
    public StoreEntity mStoreEntity;
    public StatusEntity mStatusEntity;

    /**
     * Raw list that parse fills with StatusEntity objects. It stays null when "statusList" is
     * missing or empty.
     */
    public ArrayList statusList;
    public ArrayList<FruitEntity> fruitList;

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            strId = json.optLong("id") + "";
            create_time = json.optLong("create_time") + "";
            address_id = json.optLong("address_id") + "";
            user_id = json.optLong("user_id") + "";
            status_id = json.optLong("status_id") + "";
            redpack_id = json.optLong("redpack_id") + "";
            bill_name = json.optString("bill_name");
            message = json.optString("message");
            memory = json.optString("memory");
            express_name = json.optString("express_name");
            express_postid = json.optString("express_postid");
            need_bill = json.optInt("need_bill");
            pay_type = json.optInt("pay_type");
            redpack_price = json.optInt("redpack_price");
            // optDouble yields NaN when "pay_money" is missing, and the cast keeps it NaN.
            pay_money = (float) json.optDouble("pay_money");

            user = new UserEntity();
            user.parse(json.optJSONObject("userModel"));

            mAddressEntity = new AddressEntity();
            mAddressEntity.parse(json.optJSONObject("addressModel"));

            mStoreEntity = new StoreEntity();
            mStoreEntity.parse(json.optJSONObject("storeModel"));

            mStatusEntity = new StatusEntity();
            mStatusEntity.parse(json.optJSONObject("statusModel"));

            JSONArray statusJson = json.optJSONArray("statusList");
            // The list is created only for a non-empty array. A later parse with an empty array
            // keeps the previous list.
            if (statusJson != null && statusJson.length() > 0) {
                statusList = new ArrayList<StatusEntity>();
                for (int i = 0; i < statusJson.length(); i++) {
                    JSONObject jsonStatus = statusJson.optJSONObject(i);
                    StatusEntity entity = new StatusEntity();
                    entity.parse(jsonStatus);
                    statusList.add(entity);
                }
            }
            // The "order_items" text, when not blank, takes precedence over the "fruitList" array.
            // It holds a JSON array encoded as a string and is parsed here.
            String orderItemsString = json.optString("order_items");
            if (CommonUtils.isNotBlank(orderItemsString)) {
                JSONArray fruitJson;
                try {
                    fruitJson = new JSONArray(orderItemsString);
                    if (fruitJson != null) {
                        fruitList = new ArrayList<FruitEntity>();
                        for (int i = 0; i < fruitJson.length(); i++) {
                            JSONObject jsonStatus = fruitJson.optJSONObject(i);
                            FruitEntity entity = new FruitEntity();
                            entity.parse(jsonStatus);
                            fruitList.add(entity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike statusList, this list is created even for an empty array.
                JSONArray fruitJson = json.optJSONArray("fruitList");
                if (fruitJson != null) {
                    fruitList = new ArrayList<FruitEntity>();
                    for (int i = 0; i < fruitJson.length(); i++) {
                        JSONObject jsonStatus = fruitJson.optJSONObject(i);
                        FruitEntity entity = new FruitEntity();
                        entity.parse(jsonStatus);
                        fruitList.add(entity);
                    }
                }
            }
        }

        return true;
    }

}
