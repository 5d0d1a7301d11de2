/*
 * Holds one circle post with its author, images, followers and comments, all filled by parse from
 * a single JSON object. Each nested record is parsed by its own entity class: the author from
 * "userModel", images into ImageEntity, followers into UserEntity and comments into
 * CircleCommentEntity. After parse on a non-null object, the three lists are new and non-null, and
 * each is empty when its key is missing or not an array.
 */
package com.velvafen.FruitExpress.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleEntity extends DataParser {
    public String strId;
    public String create_time;
    public String address;
    public String content;
    public String client;
    public String latitude;
    public String longitude;
    public int visible;
    public int acount;
    public UserEntity user;
    /**
     * Holds ImageEntity items after parse.
     */
    public ArrayList imageList;
    public ArrayList<UserEntity> followList;
    /**
     * Holds CircleCommentEntity items after parse.
     */
    public ArrayList commentList;

    @Override
    public boolean parse(JSONObject itemObj) {
        if (itemObj != null) {
            // optLong returns a primitive, so tempId is never null, and a missing id gives "0".
            Long tempId = itemObj.optLong("id");
            if (tempId != null) {
                strId = "" + tempId; //Id返回大值
            }

            // A missing create_time gives "0".
            create_time = itemObj.optLong("create_time")+"";
            address = itemObj.optString("address");
            content = itemObj.optString("content");
            client = itemObj.optString("client");

            // optDouble gives NaN for a missing value, so the text is "NaN"; 31.2 becomes "31.2".
            latitude = itemObj.optDouble("latitude")+"";
            longitude = itemObj.optDouble("longitude")+"";

            visible = itemObj.optInt("visible");
            acount = itemObj.optInt("acount");

            // A new author object is made even when "userModel" is missing, and in that case parse
            // receives null.
            user = new UserEntity();
            user.parse(itemObj.optJSONObject("userModel"),false);

            imageList = new ArrayList();
            Object object = itemObj.opt("imageList");
            if (object != null && object instanceof JSONArray) {
                JSONArray arrayJson = (JSONArray) object;
                for (int i = 0; i < arrayJson.length(); i++) {
                    // An array element that is not an object reaches parse as null.
                    JSONObject jsonObj = arrayJson.optJSONObject(i);
                    ImageEntity entity = new ImageEntity();
                    entity.parse(jsonObj);
                    imageList.add(entity);
                }
            }

            followList = new ArrayList();
            object = itemObj.opt("followList");
            if (object != null && object instanceof JSONArray) {
                JSONArray arrayJson = (JSONArray) object;
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject jsonObj = arrayJson.optJSONObject(i);
                    UserEntity entity = new UserEntity();
                    entity.parse(jsonObj,false);
                    followList.add(entity);
                }
            }

            commentList = new ArrayList();
            object = itemObj.opt("commentList");
            if (object != null && object instanceof JSONArray) {
                JSONArray arrayJson = (JSONArray) object;
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject jsonObj = arrayJson.optJSONObject(i);
                    CircleCommentEntity entity = new CircleCommentEntity();
                    // For such an element, CircleCommentEntity.parse leaves every field null, and
                    // the entry is still added.
                    entity.parse(jsonObj);
                    commentList.add(entity);
                }
            }
        }
        // Returns true for a null object as well.
        return true;
    }


}
