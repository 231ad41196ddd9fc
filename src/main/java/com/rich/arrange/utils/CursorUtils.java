/*
 * Reads a named column from a Cursor's current row and returns 0, false or null instead of
 * throwing when the read fails.
 */
package com.rich.arrange.utils;

import android.database.Cursor;

/**
 * 提供一个从cursor中获取数据的类，不用每次都写相似的代码
 *
 * 读取出错时返回默认值，不会抛异常
 */
public class CursorUtils {
    public static boolean getBoolean(Cursor cursor, String colName) {
        // Any non-zero value is true; a failed read gives 0 and so false.
        return 0 != getInt(cursor, colName);
    }

    public static int getInt(Cursor cursor, String colName) {
        int result = 0;
        try {
            // Failures are only printed, so a failed read cannot be told apart from a stored 0.
            result = cursor.getInt(cursor.getColumnIndex(colName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getLong(Cursor cursor, String colName) {
        long result = 0;
        try {
            result = cursor.getLong(cursor.getColumnIndex(colName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(Cursor cursor, String colName) {
        String result = null;
        try {
            // A failed read returns null, which a null column value also produces.
            result = cursor.getString(cursor.getColumnIndex(colName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
