/*
 * Holds one image record parsed from a JSON object and builds full image addresses from its stored
 * file name. The file name must split on "_" into exactly three parts, and the lowercased first
 * part becomes the folder under the server's FruitExpress path. For example, "ABC_x_y.jpg" with
 * type 2 gives SERVER + "/FruitExpress/abc/150/ABC_x_y.jpg".
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.utils.CommonUtils;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class ImageEntity extends DataParser {

    public String strId;
    public String desc_url;
    public String owner_id;
    public String create_time;
    public String update_time;
    public Bitmap image;
    public int type;

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            strId = json.optLong("id") + "";
            owner_id = json.optLong("owner_id") + "";
            update_time = json.optLong("update_time") + "";
            create_time = json.optLong("create_time") + "";
            desc_url = json.optString("desc_url");
            type = json.optInt("type");
        }
        return true;
    }

    /**
     * 按类型拼接图片地址
     */
    public static String getDescUrl(String descUrl, int type) {
        if (descUrl == null || descUrl.length() <= 0) {
            return null;
        }

        String[] arrs = descUrl.split("_");
        if (arrs == null || arrs.length != 3) {
            return null;
        }

        switch (type) {
            case 0:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/" + descUrl;
            case 1:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/landscape/" + descUrl;
            case 2:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/150/" + descUrl;
            case 3:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/portait/" + descUrl;
            default:
                break;
        }

        return null;
    }

    /**
     * 按类型拼接图片地址
     */
    public String getDescUrl(int type) {
        if (desc_url == null || desc_url.length() <= 0) {
            return null;
        }

        String[] arrs = desc_url.split("_");
        if (arrs == null || arrs.length != 3) {
            return null;
        }

        switch (type) {
            case 0:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/" + desc_url;
            case 1:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/landscape/" + desc_url;
            case 2:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/150/" + desc_url;
            case 3:
                return CommonUtils.SERVER + "/FruitExpress/" + arrs[0].toLowerCase() + "/portait/" + desc_url;
            default:
                break;
        }

        return null;
    }

}
