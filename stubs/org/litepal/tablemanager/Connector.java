/*
 * Opens litepal.db at version 1 for the last context given; unlike LitePal's, its helper creates
 * and upgrades no tables.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for LitePal's Connector (org.litepal:core, not served): opens, creating if needed, the
 * one database of the models in the application's database directory.
 */
public class Connector {
    private static final String NAME = "litepal.db";
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context appContext) {
        if (context != appContext.getApplicationContext()) {
            context = appContext.getApplicationContext();
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
