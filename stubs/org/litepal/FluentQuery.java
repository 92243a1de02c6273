package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery (org.litepal:core, not served): collects the WHERE clause
 * and ORDER BY of a query, then runs it on the table of the class given to find.
 */
public class FluentQuery {
    private String[] conditions;
    private String order;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    /** The matching rows in the given order, by insertion when none is given. */
    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.table(modelClass).query(LitePal.tableName(modelClass), null, where,
                LitePal.args(conditions), null, null, order != null ? order : "id")) {
            while (cursor.moveToNext()) {
                result.add(LitePal.read(cursor, modelClass));
            }
        }
        return result;
    }
}
