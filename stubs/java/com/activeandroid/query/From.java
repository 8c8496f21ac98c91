// Stand-in for ActiveAndroid (com.activeandroid), which is not served here.
// Runs "SELECT * FROM table" on the ActiveAndroid database. As in ActiveAndroid for a class
// without @Table, the table is named after the class's simple name; each row becomes a new
// instance whose fields are filled from the columns of the same name. With no database opened,
// or no such table, the result is empty.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.activeandroid.ActiveAndroid;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    private String tableName() {
        return table.getSimpleName();
    }

    public List<T> execute() {
        List<T> rows = new ArrayList<T>();
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (db == null) {
            return rows;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + tableName() + "\"", null);
            while (cursor.moveToNext()) {
                rows.add(readRow(cursor));
            }
        } catch (SQLiteException e) {
            // ActiveAndroid would let the SQLiteException through; this stub gives an empty list.
            rows.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public int count() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM \"" + tableName() + "\"", null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (SQLiteException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private T readRow(Cursor cursor) {
        T row;
        try {
            row = table.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + table.getName(), e);
        }
        for (Field field : table.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Every non-static field is matched by its own name; ActiveAndroid fills only @Column
            // fields, by the annotation's name.
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            field.setAccessible(true);
            try {
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(row, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(row, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(row, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(row, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(row, cursor.getInt(index) != 0);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return row;
    }
}
