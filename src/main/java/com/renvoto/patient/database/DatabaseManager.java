/*
 * Reference-counts one shared writable SQLiteDatabase: initializeInstance must run before
 * getInstance, which otherwise throws. openDatabase raises the count and fetches the database from
 * the helper only when it goes from 0 to 1; closeDatabase lowers it and closes the database at 0.
 */
package com.renvoto.patient.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one SQLiteDatabase between threads: every openDatabase must be paired with a
 * closeDatabase, and the database is closed when the last user closes it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper databaseHelper;
    private int openCounter;
    private SQLiteDatabase database;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        // A repeat call swaps the helper but keeps the instance and its count.
        databaseHelper = helper;
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        // Opens 2, 3 and so on reuse the stored database.
        if (openCounter == 1) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            database.close();
        }
    }
}
