/*
 * Holds one delivery address from the server and keeps the current one in preferences. parse fills
 * the fields from a JSON record, save writes them under the KEY_ constants after removing the old
 * values, and load rebuilds an entity from those keys. After clear removes all six keys, load
 * returns null.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.prefs.PrefsHelper;
import com.velvafen.common.utils.CommonUtils;

import org.json.JSONObject;

public class AddressEntity extends DataParser {
    public static final String KEY_ADDRESS_ID = "address_id";
    public static final String KEY_ADDRESS_UID = "address_uid";
    public static final String KEY_ADDRESS_NAME = "address_name";
    public static final String KEY_ADDRESS_PHONE = "address_phone";
    public static final String KEY_ADDRESS_CITY = "address_city";
    public static final String KEY_ADDRESS_ADD = "address_address";

    public String strId;
    public String user_id;
    public String name;
    public String phone;
    public String city;
    public String address;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            // optLong gives 0 for a missing id, so strId becomes "0" rather than null, and large
            // ids keep all their digits.
            strId = "" + itemObj.optLong("id"); //Id返回大值
            user_id = "" + itemObj.optLong("user_id");
            name = itemObj.optString("rev_name");
            phone = itemObj.optString("rev_tel");
            city = itemObj.optString("rev_city");
            address = itemObj.optString("rev_address");
        }
        // Returns true even for a null object, which leaves the fields unchanged.
        return true;
    }

    public static void clear() {
        PrefsHelper.remove2(KEY_ADDRESS_ID);
        PrefsHelper.remove2(KEY_ADDRESS_UID);
        PrefsHelper.remove2(KEY_ADDRESS_NAME);
        PrefsHelper.remove2(KEY_ADDRESS_PHONE);
        PrefsHelper.remove2(KEY_ADDRESS_CITY);
        PrefsHelper.remove2(KEY_ADDRESS_ADD);
    }

    public void save() {
        // All six keys are removed before writing, so the stored address is replaced as a whole.
        clear();
        PrefsHelper.putString(KEY_ADDRESS_ID, strId);
        PrefsHelper.putString(KEY_ADDRESS_UID, user_id);
        PrefsHelper.putString(KEY_ADDRESS_NAME, name);
        PrefsHelper.putString(KEY_ADDRESS_PHONE, phone);
        PrefsHelper.putString(KEY_ADDRESS_CITY, city);
        PrefsHelper.putString(KEY_ADDRESS_ADD, address);
    }

    /**
     * Returns null when the stored id is missing or blank; otherwise every field is read from its
     * key.
     */
    public static AddressEntity load() {
        String strId = PrefsHelper.getString2(KEY_ADDRESS_ID);
        AddressEntity entity = null;
        // The id marks a saved address, and an entity saved after parse always has at least "0"
        // here.
        if(!CommonUtils.isBlank(strId)) {
            entity  = new AddressEntity();
            entity.strId = strId;
            entity.user_id = PrefsHelper.getString2(KEY_ADDRESS_UID);
            entity.name = PrefsHelper.getString2(KEY_ADDRESS_NAME);
            entity.phone = PrefsHelper.getString2(KEY_ADDRESS_PHONE);
            entity.city = PrefsHelper.getString2(KEY_ADDRESS_CITY);
            entity.address = PrefsHelper.getString2(KEY_ADDRESS_ADD);
        }
        return entity;
    }
}
