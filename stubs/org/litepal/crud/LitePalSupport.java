package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport (org.litepal:core, not served): the base of a model class
 * whose objects are rows of its table. save() inserts a new object and updates one saved before.
 */
public class LitePalSupport {
    /** The row id, 0 until the object is saved or when it was not read from the table. */
    private transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.table(getClass());
        String table = LitePal.tableName(getClass());
        if (baseObjId > 0 && db.update(table, LitePal.values(this), "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, LitePal.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Set by the query that read this object. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
