/*
 * Holds one order status step parsed from JSON and resolves its image address. It has its own
 * parse method and is Serializable, which lets it sit in OrderEntity's status list.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.utils.CommonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StatusEntity implements Serializable {

    public String strId;
    public String create_time;
    public String order_id;
    public String user_id;
    public String tag;
    public String desc_url;
    public int status;

    /**
     * Numeric ids and the time become decimal strings, with "0" when missing. A null object
     * changes nothing.
     */
    public boolean parse(JSONObject json) {
        if (json != null) {
            strId = json.optLong("id") + "";
            create_time = json.optLong("create_time") + "";
            order_id = json.optLong("order_id") + "";
            user_id = json.optLong("user_id") + "";
            tag = json.optString("tag");
            desc_url = json.optString("desc_url");
            status = json.optInt("status");
        }
        return true;
    }

    /**
     * A desc_url containing "http:" is returned as is. Otherwise it must split on "_" into three
     * parts, and the lowercased first part names the folder. For example, "ST_a_b.png" with isBig
     * false gives SERVER + "/FruitExpress/st/150/ST_a_b.png". A blank or malformed name yields
     * null.
     */
    public String getImage(boolean isBig) {
        if (CommonUtils.isNotBlank(desc_url)) {
            if (desc_url.contains("http:")) {
                return desc_url;
            }
            String[] arrs = desc_url.split("_");
            if (arrs == null || arrs.length != 3) {
                return null;
            }
            if (isBig) {
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/" + desc_url;
            } else {
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/150/" + desc_url;
            }
        }
        return null;
    }

}
