/*
 * Holds one fruit category with its fruits. parse reads the category fields, with ids and times
 * taken through optLong as decimal strings, then builds a new fruitList from the "fruitList"
 * array, parsing each element as a FruitEntity. The list is empty when the key is missing or not
 * an array, and each parse replaces the previous list.
 */
package com.velvafen.FruitExpress.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FruitCateEntity extends DataParser {
    public String strId;  //Id
    public String name;
    public String content;

    public String create_time;
    public String update_time;
    public int style;
    public int type;
    public int is_show;
    /**
     * Holds FruitEntity items after parse.
     */
    public ArrayList fruitList;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            type = itemObj.optInt("type");
            style = itemObj.optInt("style");
            is_show = itemObj.optInt("is_show");
            content = itemObj.optString("content");
            strId = "" + itemObj.optLong("id"); //Id返回大值
            name = itemObj.optString("name");
            create_time = itemObj.optLong("create_time")+"";
            update_time = itemObj.optLong("update_time")+"";

            fruitList = new ArrayList();
            Object object = itemObj.opt("fruitList");
            if (object != null && object instanceof JSONArray) {
                JSONArray arrayJson = (JSONArray) object;
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject jsonObj = arrayJson.optJSONObject(i);
                    FruitEntity entity = new FruitEntity();
                    entity.parse(jsonObj);
                    fruitList.add(entity);
                }
            }
        }
        return true;
    }


}
