/*
 * Caches the unpaid cart items loaded from CartDao in a static list shared by all callers.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.database.CartDao;

import java.util.ArrayList;

public class GlobalDatas {
    private static ArrayList cartList = null;

    public static ArrayList getCartList(boolean bForceUpdate) {
        // A forced update empties the old list in place, so callers still holding it see it empty,
        // and then reloads it.
        if (bForceUpdate && cartList != null) {
            cartList.clear();
            cartList = null;
        }
        if (cartList == null) {
            cartList = CartDao.getUnpaidFruits();
        }
        return cartList;
    }
}
