/*
 * Serves as the base class for server entities and holds the code that turns a response into them.
 * parseOne picks the subclass named by an item's "otype" field through reflection and lets that
 * subclass's parse read the fields. parseJson walks the response's "data" object and puts each
 * key's result into the caller's map as paging info, one entity or a list of entities, writing
 * list data to a local JSON file when the map holds "cache_local". loadLocalJson reads such a file
 * back and parses one array from it the same way.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser implements Serializable {
    public static final String ACTION_CATEGORY = "getCategory";
    public static final String ACTION_PAGEINFO = "_pageInfo";

    /**
     * This default suits subclasses that read nothing, and it accepts any object.
     */
    public boolean parse(JSONObject jsonObj) {
        return true;
    }

    /**
     * For example, otype "FruitEntity" loads com.velvafen.FruitExpress.entity.FruitEntity, makes
     * one with its no-argument constructor and calls parse. Any exception, including one from a
     * null item, an unknown class or a class that is not a DataParser, is logged and gives null;
     * if parse itself throws, the object already created is still returned.
     */
    public static DataParser parseOne(JSONObject jItem) {
        DataParser pItem = null;
        try {
            String otype = jItem.optString("otype");
            // An empty or missing otype gives null without an exception.
            if(otype != null && otype.length() != 0) {
                String etypeString = "com.velvafen.FruitExpress.entity."+otype;
                Class etypeObj = Class.forName(etypeString);
                if(etypeObj != null) {
                    pItem = (DataParser) etypeObj.newInstance();
                    if(pItem != null) {
                        pItem.parse(jItem);
                    }
                }
                else {
                    Logger.debug("DataParser", "entity class not found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("DataParser", "parse e = " + e);
        }
        return pItem;
    }

    /**
     * The map is filled in place, and jsonObj must not be null; keys are handled in the order the
     * JSON object iterates them.
     */
    public static void parseJson(JSONObject jsonObj, HashMap keyValue) {
        JSONObject jsonObjData = jsonObj.optJSONObject("data");
        Logger.debug("parse", "parseJson()-----");
        if (jsonObjData != null) {
            Iterator itKey = jsonObjData.keys();
            while (itKey.hasNext()) {
                String key = (String) itKey.next();
                JSONObject jItem = jsonObjData.optJSONObject(key);
                // Any key containing "_pageInfo", such as "fruit_pageInfo", is read as paging
                // data, and a non-object value under such a key is skipped.
                if (key.indexOf(ACTION_PAGEINFO) != -1) { //包含_pageInfo的key是分页信息
                    if (jItem != null) {  //返回的是一个json对象
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.nTotalPage = jItem.optInt("total_page");
                        pageInfo.nTotalSize = jItem.optInt("total_size");
                        pageInfo.nCurIndex = jItem.optInt("cur_index");
                        pageInfo.nPageSize = jItem.optInt("page_size");
                        pageInfo.nNewSize = jItem.optInt("new_size");
                        keyValue.put(key, pageInfo);
                    }
                } else {
                    if (jItem != null) { //返回的是一个json对象
                        // When parseOne fails, the key is still put, with a null value.
                        DataParser pItem = parseOne(jItem);
                        keyValue.put(key, pItem);
                    } else {  //返回的是json arrary
                        JSONArray jArrary = jsonObjData.optJSONArray(key);
                        // The old cache file is deleted even when the new array is empty or the
                        // value is not an array, and in those cases nothing is put for the key.
                        FileUtils.deleteJsonFile(key + ".json");  //先清除掉原有缓存
                        if (jArrary != null && jArrary.length() > 0) {
                            Logger.debug("parse", "key = " + key +", jArrary = "+jArrary);
                            ArrayList dataList = new ArrayList();
                            int arrayLen = jArrary.length();
                            for (int i = 0; i < arrayLen; i++) {
                                JSONObject jItemTmp = jArrary.optJSONObject(i);
                                DataParser pItem = parseOne(jItemTmp);
                                // Items that fail to parse are dropped, so the list can be shorter
                                // than the array.
                                if (pItem != null) {
                                    dataList.add(pItem);
                                }
                            }
                            Logger.debug("parse", "dataList.size() = "+dataList.size());
                            keyValue.put(key, dataList);
                            // The caller opts in by putting "cache_local" in the map before the
                            // call, and the whole data object is saved under the key's name, not
                            // just this array.
                            if (keyValue.containsKey("cache_local")) {  //如果keyValue中包含cache_local,要对数据进行本地存储
                                FileUtils.saveJsonFile(key + ".json", jsonObjData.toString());
                            }
                        }
                    }
                }
                Logger.debug("DataParser","key = " + key + ", jItem = " + jItem);
            }
        }
        Logger.debug("DataParser","parseJson()--end---");
    }

    /**
     * Uses one name for both file and array, matching how parseJson saves key "fruitList" to
     * "fruitList.json", which holds the data object containing "fruitList".
     */
    public static ArrayList loadLocalJson(String lowerCategory){
        return loadLocalJson(lowerCategory, lowerCategory);
    }

    /**
     * Returns null when the file is missing or empty, holds invalid JSON, or lacks a non-empty
     * array under arrayKey.
     */
    public static ArrayList loadLocalJson(String category, String arrayKey) {
        ArrayList dataList = null;
        String strTmp = FileUtils.readJsonFile(category+".json");
        if(strTmp != null && strTmp.length() > 0) {
            try {
                JSONObject jChild = new JSONObject(strTmp);
                if (jChild != null) {
                    JSONArray jArray = jChild.optJSONArray(arrayKey);
                    if (jArray != null && jArray.length() > 0) {
                        dataList = new ArrayList();
                        int count = jArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jItem = jArray.optJSONObject(i);
                            DataParser pItem = parseOne(jItem);
                            // Unlike parseJson, this keeps null results, so the list length equals
                            // the array length.
                            dataList.add(pItem);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataList;
    }

    /**
     * The paging fields come from "cur_index", "page_size", "total_page", "new_size" and
     * "total_size", and each is 0 when missing.
     */
    public static class PageInfo {
        public int nCurIndex;
        public int nPageSize;
        public int nTotalPage;
        public int nNewSize; //新增的记录数
        public int nTotalSize;
    }
}
