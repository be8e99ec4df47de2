/*
 * Stand-in for LitePal's FluentQuery (org.litepal, not served): a where clause with its arguments,
 * an order and a limit, run on Android's SQLite. See LitePal.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    final String where;
    final String[] args;
    private String order;
    private String limit;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = LitePal.columns(modelClass);
        try (Cursor cursor = query(modelClass, null)) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    // Only int and long fields (boxed or not) are read as numbers in this stub,
                    // and every other field gets the column's text, so a boolean, float or double
                    // field cannot be set from it; LitePal itself maps those types to their own
                    // columns and reads them back.
                    if (type == int.class || type == Integer.class) field.set(row, cursor.getInt(i));
                    else if (type == long.class || type == Long.class) field.set(row, cursor.getLong(i));
                    else field.set(row, cursor.getString(i));
                }
                if (row instanceof LitePalSupport) {
                    ((LitePalSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public int count(Class<?> modelClass) {
        try (Cursor cursor = query(modelClass, "count(*)")) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The largest value of a column, 0 (or null for text) when no row matches. */
    @SuppressWarnings("unchecked")
    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor cursor = query(modelClass, "max(" + columnName + ")")) {
            cursor.moveToFirst();
            if (columnType == int.class || columnType == Integer.class) return (T) Integer.valueOf(cursor.getInt(0));
            if (columnType == long.class || columnType == Long.class) return (T) Long.valueOf(cursor.getLong(0));
            return (T) cursor.getString(0);
        }
    }

    private Cursor query(Class<?> modelClass, String column) {
        String[] columns = column == null ? null : new String[]{column};
        return LitePal.getDatabase().query(LitePal.table(modelClass), columns, where, args, null, null, order, limit);
    }
}
