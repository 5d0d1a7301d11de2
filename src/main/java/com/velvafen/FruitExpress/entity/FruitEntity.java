/*
 * Holds one fruit product as the server sends it, read by parse from a JSON object. Text fields
 * come from optString and counts from optInt, while ids, times and prices are turned into strings.
 * The store comes from the nested "storeModel" and the pictures from "imageList". FruitListAdapter
 * and ItemClickListener display these fields and rely on strId, summary and cate_id.
 */
package com.velvafen.FruitExpress.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FruitEntity extends DataParser {
    public String strId;  //水果Id
    public String store_id;  //店铺Id
    public String create_time;
    public String gift; //活动信息赠品
    public String name;  //水果名称
    public String tags; //标签
    public String cate_id; //所属类目
    public String content; //详细描述
    public String summary;//概述
    public String price; //价格
    public String old_price; //旧价格
    public String spec; //规格
    public int visit_count; //浏览量
    public int follow_count;  //收藏量
    public int sold_sum;   //销售总量
    public String origin; //原产地
    public int is_alive;
    public int try_eat; //是否试吃
    public int isPayed; //是否支付
    public boolean isCommented; //是否评论
    public int nCount;
    public StoreEntity storeEntity;
    public ArrayList<ImageEntity> imageList;
    /**
     * parse does not set localId or isCheck, so they keep their defaults.
     */
    public String localId;
    public boolean isCheck;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            // When "id" is missing, fruit_id is used instead.
            Long tempId = itemObj.has("id") ? Long.valueOf(itemObj.optLong("id")) : null;
            if (tempId != null) {
                strId = "" + tempId; //Id返回大值
            }else {
                // For example, {"fruit_id": 42} gives strId "42", and with neither key strId is
                // "0".
                strId = "" + itemObj.optLong("fruit_id");
            }
            store_id = "" + itemObj.optLong("store_id");
            create_time = itemObj.optLong("create_time")+"";
            gift = itemObj.optString("gift");
            name = itemObj.optString("name");
            tags = itemObj.optString("tags");
            // The value is read as a number, so "10006" and 10006 both give "10006", and a missing
            // value gives "0", never null.
            cate_id = ""+itemObj.optLong("cate_id");

            content = itemObj.optString("content");
            summary = itemObj.optString("summary");
            // optDouble gives text such as "12.0" for 12, and "NaN" when the value is missing.
            price = itemObj.optDouble("price")+"";
            old_price = itemObj.optDouble("old_price")+"";
            spec = itemObj.optString("spec");

            visit_count = itemObj.optInt("visit_count");
            follow_count = itemObj.optInt("follow_count");
            sold_sum = itemObj.optInt("sold_sum");
            origin = itemObj.optString("origin");
            is_alive = itemObj.optInt("is_alive");
            try_eat = itemObj.optInt("try_eat");
            isPayed = itemObj.optInt("isPayed");
            nCount = itemObj.optInt("count");
            // Only the value 1 counts as commented, and a missing key gives false.
            isCommented = itemObj.optInt("iscommented") == 1? true:false;

            // A store object is always created, even when "storeModel" is absent.
            storeEntity = new StoreEntity();
            storeEntity.parse(itemObj.optJSONObject("storeModel"));

            imageList = new ArrayList();
            Object object = itemObj.opt("imageList");
            if (object != null) {
                // A plain string becomes the only image's desc_url without going through
                // ImageEntity.parse.
                if(object instanceof String) {
                    ImageEntity entity = new ImageEntity();
                    entity.desc_url = (String)object;
                    imageList.add(entity);
                }
                else if (object instanceof JSONArray) {
                    JSONArray arrayJson = (JSONArray) object;
                    for (int i = 0; i < arrayJson.length(); i++) {
                        JSONObject jsonObj = arrayJson.optJSONObject(i);
                        ImageEntity entity = new ImageEntity();
                        entity.parse(jsonObj);
                        imageList.add(entity);
                    }
                }
            }
        }
        return true;
    }


}
