/*
 * Static helpers for a shopping cart kept in the tb_cart table of CartDatabase, scoped to the user
 * returned by UserInfoManager.getUserInfo. With no signed-in user the methods write nothing,
 * existsFruit gives false and getUnpaidFruits gives an empty list. Rows are matched by fruit_id
 * together with user_id. saveFruit either inserts a new row or raises the count of an existing
 * one, and getUnpaidFruits rebuilds FruitEntity objects from rows with isPayed = 0.
 */
package com.velvafen.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class CartDao {


    /**
     * Writes a new row on every call without looking for an existing row of the same fruit and
     * user; saveFruit makes that check first. isCheck is not written, so the column default of 1
     * applies.
     */
    public static boolean insertFruit(FruitEntity fruitEntity) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", userEntity.strId);
            values.put("name", fruitEntity.name);
            values.put("fruit_id", fruitEntity.strId);
            values.put("create_time", fruitEntity.create_time);
            values.put("price", fruitEntity.price);
            values.put("old_price", fruitEntity.old_price);
            values.put("fruit_count", fruitEntity.nCount);
            values.put("isPayed", fruitEntity.isPayed);
            // Only the first image's desc_url is stored, and an empty image list leaves url null.
            // imageList and storeEntity are dereferenced, so they must not be null.
            if (fruitEntity.imageList.size() > 0) {
                values.put("url", fruitEntity.imageList.get(0).desc_url);
            }
            values.put("spec", fruitEntity.spec);
            values.put("store_id", fruitEntity.storeEntity.strId);
            values.put("store_name", fruitEntity.storeEntity.name);
            CartDatabase.insert("tb_cart", values);
        }
        return false;
    }

    /**
     * Overwrites the cart fields of the row for this fruit and the current user, including isCheck
     * and the count; user_id is left as it is. Nothing changes when no row matches.
     */
    public static boolean updateFruit(FruitEntity fruitEntity) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            ContentValues values = new ContentValues();
            values.put("name", fruitEntity.name);
            values.put("fruit_id", fruitEntity.strId);
            values.put("create_time", fruitEntity.create_time);
            values.put("price", fruitEntity.price);
            values.put("old_price", fruitEntity.old_price);
            values.put("isPayed", fruitEntity.isPayed);
            values.put("isCheck", fruitEntity.isCheck);
            values.put("fruit_count", fruitEntity.nCount);
            if (fruitEntity.imageList.size() > 0) {
                values.put("url", fruitEntity.imageList.get(0).desc_url);
            }
            values.put("spec", fruitEntity.spec);
            values.put("store_id", fruitEntity.storeEntity.strId);
            values.put("store_name", fruitEntity.storeEntity.name);
            CartDatabase.update("tb_cart", values, "fruit_id=? and user_id=?", new String[]{fruitEntity.strId, userEntity.strId});
        }
        return false;
    }

    public static boolean deleteFruit(FruitEntity fruitEntity) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            CartDatabase.delete("tb_cart", "fruit_id=? and user_id=?",
                    new String[]{fruitEntity.strId, userEntity.strId});
        }
        return false;
    }

    /**
     * Each entity goes through deleteFruit, so every deletion is limited to the current user's
     * rows.
     */
    public static boolean deleteFruits(List<FruitEntity> fruitEntities) {
        for (FruitEntity fruitEntity : fruitEntities) {
            deleteFruit(fruitEntity);
        }
        return false;
    }

    public static ArrayList<FruitEntity> getUnpaidFruits() {
        ArrayList<FruitEntity> fruitEntities = new ArrayList<>();
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            // create_time is a text column, so "oldest first" here means string order of the
            // stored values.
            Cursor cursor = CartDatabase.query("tb_cart", null, "user_id=? and isPayed = 0 ",
                    new String[]{userEntity.strId}, "create_time asc");
            if (cursor != null) {
                // On an empty result the cursor lands after the last row at once, so the loop
                // below never runs.
                cursor.moveToFirst();
                int nIdIndex = cursor.getColumnIndex("id");
                int nFruitId = cursor.getColumnIndex("fruit_id");
                int nCreateTime = cursor.getColumnIndex("create_time");
                int nName = cursor.getColumnIndex("name");
                int nPrice = cursor.getColumnIndex("price");
                int nOldPrice = cursor.getColumnIndex("old_price");
                int nCount = cursor.getColumnIndex("fruit_count");
                int nIsPayed = cursor.getColumnIndex("isPayed");
                int nUrl = cursor.getColumnIndex("url");
                int nIsCheck = cursor.getColumnIndex("isCheck");
                int nSpec = cursor.getColumnIndex("spec");
                int nStoreId = cursor.getColumnIndex("store_id");
                int nStoreName = cursor.getColumnIndex("store_name");
                while (!cursor.isAfterLast()) {
                    FruitEntity fruitEntity = new FruitEntity();
                    // The autoincrement primary key becomes localId as a string; for example, id 7
                    // gives "7".
                    fruitEntity.localId = cursor.getLong(nIdIndex) + "";
                    fruitEntity.strId = cursor.getString(nFruitId);
                    fruitEntity.name = cursor.getString(nName);
                    fruitEntity.create_time = cursor.getString(nCreateTime);
                    fruitEntity.price = cursor.getString(nPrice);
                    fruitEntity.old_price = cursor.getString(nOldPrice);
                    fruitEntity.spec = cursor.getString(nSpec);
                    fruitEntity.nCount = cursor.getInt(nCount);
                    fruitEntity.isPayed = cursor.getInt(nIsPayed);
                    // isCheck is stored as 0 or 1, and only 1 maps to true.
                    fruitEntity.isCheck = cursor.getInt(nIsCheck) == 1;
                    // The rebuilt list always holds exactly one ImageEntity, whose desc_url is
                    // null when no url was stored.
                    fruitEntity.imageList = new ArrayList<>();
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.desc_url = cursor.getString(nUrl);
                    fruitEntity.imageList.add(imageEntity);
                    StoreEntity storeEntity = new StoreEntity();
                    storeEntity.strId = cursor.getString(nStoreId);
                    storeEntity.name = cursor.getString(nStoreName);
                    fruitEntity.storeEntity = storeEntity;
                    fruitEntities.add(fruitEntity);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return fruitEntities;
    }

    /**
     * True when at least one tb_cart row has this fruit id for the current user, and false when no
     * user is signed in.
     */
    public static boolean existsFruit(String fruitId) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            return CartDatabase.exists("tb_cart", null, "fruit_id=? and user_id=?",
                    new String[]{fruitId, userEntity.strId});
        }
        return false;
    }

    public static boolean increaseFruitCount(FruitEntity fruitEntity) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            // The count is raised in SQL, so the entity's own nCount is not used here, while
            // isCheck is overwritten with the entity's flag as 1 or 0. For example, a row with
            // count 2 and an entity with isCheck true ends with count 3 and isCheck 1.
            String strSql = String.format("update %s set fruit_count=fruit_count+1, isCheck=%d "
                            + " where fruit_id=? and user_id=?;",

                    "tb_cart", fruitEntity.isCheck?1:0);
            CartDatabase.execute(strSql, new Object[]{fruitEntity.strId, userEntity.strId});
        }
        return false;
    }

    /**
     * Adding the same fruit twice leaves one row rather than two: the first call inserts
     * fruit_count from nCount, and the second adds 1.
     */
    public static boolean saveFruit(FruitEntity fruitEntity) {
        UserEntity userEntity = UserInfoManager.getUserInfo();
        if (userEntity != null) {
            // The existence check and the following write are separate database calls.
            if (!CartDao.existsFruit(fruitEntity.strId)) {
                CartDao.insertFruit(fruitEntity);
            } else {
                CartDao.increaseFruitCount(fruitEntity);
            }
        }
        return false;
    }
}
