/*
 * Holds one writable SQLite database for the whole process, opened lazily through CartOpenHelper.
 * Each public operation first calls init(null), which opens the database on first use, taking the
 * application from CommonApplication when no context is given. It then forwards to the matching
 * SQLiteDatabase call. The schema is the single tb_cart table created in onCreate.
 */
package com.velvafen.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvafen.FruitExpress.application.CommonApplication;

public class CartDatabase {
    /**
     * Shared by all callers, and assigned together with helper inside the synchronized init.
     */
    private static SQLiteDatabase database = null;
    private static CartOpenHelper helper = null;

    public static synchronized void init(Context context) {
        // The database is opened only when either field is still unset, so later calls reuse the
        // same connection.
        if (helper == null || database == null) {
            if (context == null) {
                context = CommonApplication.getInstance();
            }
            helper = new CartOpenHelper(context);
            database = helper.getWritableDatabase();
        }
    }

    public static void execute(String strSql) {
        init(null);
        database.execSQL(strSql);
    }

    public static void execute(String strSql, Object[] bindArgs) {
        init(null);
        database.execSQL(strSql, bindArgs);
    }

    public static synchronized long insert(String tableName, ContentValues values) {
        init(null);
        // Passing "id" as the null-column hack lets even an empty ContentValues insert a row, with
        // the autoincrement key filled in. The result is the new row id, or -1 on error.
        return database.insert(tableName, "id", values);
    }

    public static synchronized int delete(String tableName, String selection,
                                          String[] selectionArgs) {
        init(null);
        return database.delete(tableName, selection, selectionArgs);
    }

    public static Cursor query(String tableName, String[] columns, String selection,
                                              String[] selectionArgs, String orderBy) {
        init(null);
        // Distinct is true, but a null column list selects every column including the unique id,
        // so no rows collapse in that case. The cursor is left on its first row, and the caller
        // must close it.
        Cursor c = database.query(true, tableName, columns, selection, selectionArgs, null,
                null, orderBy, null);
        if (null != c)
            c.moveToFirst();
        return c;
    }

    public static synchronized boolean update(String tableName, ContentValues values,
                                              String whereClause, String[] whereArgs) {
        init(null);
        // True only when at least one row changed.
        return database.update(tableName, values, whereClause, whereArgs) > 0;
    }

    /**
     * 判断是否存在记录
     *
     * @param tableName 表名
     * @param columns   要检测的列
     * @param selection where 语句
     * @param values    要检测的值
     * @return 表里是否存在该记录
     */
    public static boolean exists(String tableName, String[] columns, String selection,
                                 String[] values) {
        boolean exists = false;
        init(null);
        Cursor c = database.query(true, tableName, columns, selection, values, null, null,
                null, null);
        // Any matching row makes the result true, and the cursor is closed before returning.
        if (null != c && c.getCount() > 0) {
            exists = true;
        }
        if (c != null) {
            c.close();
        }
        return exists;
    }

    public static class CartOpenHelper extends SQLiteOpenHelper {

        CartOpenHelper(Context context) {
            // The database is at version 1, and onUpgrade does nothing, so raising this number
            // would leave the existing table as it is.
            super(context, "fruit_express.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // fruit_count and isCheck default to 1 when an insert omits them, while the prices and
            // create_time are stored as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_cart (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name VARCHAR(64), fruit_id VARCHAR(20), user_id VARCHAR(20), create_time VARCHAR(16), "
                    + "store_id VARCHAR(20), price VARCHAR(20), old_price VARCHAR(20), store_name VARCHAR(64), "
                    + "fruit_count integer default 1, isPayed tinyint(1), isCheck tinyint(1) default 1, "
                    + "spec VARCHAR(64), url VARCHAR(256))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
