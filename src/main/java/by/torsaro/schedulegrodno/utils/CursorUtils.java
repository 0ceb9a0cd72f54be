/*
 * Reads typed values from the cursor's current row by column name, resolving the name to an index
 * on every call. The getters throw IllegalArgumentException when the column is absent. isEmpty and
 * close also accept a null cursor.
 */
package by.torsaro.schedulegrodno.utils;

import android.database.Cursor;

/**
 * Utilities for cursors
 */
public class CursorUtils {
    public static final int NOT_FOUND = -1;

    public static String getString(String column, Cursor cursor) {
        int columnId = cursor.getColumnIndex(column);
        if (columnId == NOT_FOUND) {
            throw new IllegalArgumentException("No column " + column + " found");
        }
        String ret = cursor.getString(columnId);
        return ret;
    }

    public static int getInt(String column, Cursor cursor) {
        int columnId = cursor.getColumnIndex(column);
        if (columnId == NOT_FOUND) {
            throw new IllegalArgumentException("No column " + column + " found");
        }
        int ret = cursor.getInt(columnId);
        return ret;
    }

    /**
     * Only a stored 1 counts as true; 0, 2 or -1 all give false.
     */
    public static boolean getBoolean(String column, Cursor cursor) {
        int columnId = cursor.getColumnIndex(column);
        if (columnId == NOT_FOUND) {
            throw new IllegalArgumentException("No column " + column + " found");
        }
        int value = cursor.getInt(columnId);
        return value == 1;
    }

    public static boolean isNull(String column, Cursor cursor) {
        int columnId = cursor.getColumnIndex(column);
        boolean ret = cursor.isNull(columnId);
        return ret;
    }

    public static boolean isEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Skips null and already closed cursors, so it can be called unconditionally, for example in a
     * finally block.
     */
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
