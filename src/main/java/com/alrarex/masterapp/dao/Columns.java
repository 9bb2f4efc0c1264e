package com.alrarex.masterapp.dao;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Binds and reads the nullable column values that the DAOs of this package share.
 */
class Columns {

    /**
     * Binds the values to the statement's parameters 1..n; a null value stays unbound (NULL).
     */
    static void bind(DatabaseStatement stmt, Object... values) {
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value != null) {
                stmt.bindString(i + 1, value.toString());
            }
        }
    }

    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Boolean getBoolean(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }
}
