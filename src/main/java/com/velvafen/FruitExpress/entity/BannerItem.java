/*
 * Holds one banner record and fills it from a JSON object. parseFromJson returns false only for a
 * null object, after logging an error; otherwise missing strings become empty, missing numbers
 * become 0, and it returns true.
 */
package com.velvafen.FruitExpress.entity;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerItem implements Serializable {
    private static final String TAG = "BannerInfo";
    public String title;
    public String refId;
    public int advIndex;
    public int advType;
    public int layerIndex;
    public int pageIndex;
    public String jumpUrl;
    public String cate_id;
    public String imageUrl;

    public boolean parseFromJson(JSONObject jsonObj) {
        boolean bRet;
        if (jsonObj == null) {
            Log.e(TAG, "parseFromJson() jsonObj is null");
            bRet = false;
        } else {
            // optString and optInt never throw: a missing "title" gives "" and a missing
            // "advIndex" gives 0.
            title = jsonObj.optString("title");
            advIndex = jsonObj.optInt("advIndex");
            imageUrl = jsonObj.optString("imageUrl");
            advType = jsonObj.optInt("advType");
            layerIndex = jsonObj.optInt("layerIndex");
            pageIndex = jsonObj.optInt("pageIndex");
            jumpUrl = jsonObj.optString("jumpUrl");
            cate_id = jsonObj.optString("cate_id");
            bRet = true;
        }
        return bRet;
    }
}
