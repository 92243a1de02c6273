/*
 * Opens the local SQLite database holding device, video and phase tables. A fresh install gets the
 * full version-3 schema from onCreate, while an older database is brought to version 3 by
 * onUpgrade.
 */
package com.renvoto.patient.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvoto.patient.utils.LogUtil;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "naton.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on the
     * next open.
     */
    private static int DATABASE_VERSION = 3;

    public static String TABLE_VIDEO = "table_video";

    public static String TABLE_DEVICE = "table_device";
    public static String TABLE_PHASES_NEW = "phases_data_new"; //阶段表

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Same phase table definition that onUpgrade creates, so new and upgraded databases end
        // with the same columns.
        String createNewPhases = "create table " + TABLE_PHASES_NEW + "(id " +
                "integer primary key autoincrement,phase " +
                "varchar(6),angle real,timepouse real,timereset real);";

        String createDevice = "create table " + TABLE_DEVICE + "(id integer primary key " +
                "autoincrement,device_name varchar(20),device_address " +
                "varchar(20),local_id integer,is_daily integer,is_ignore integer,is_binding integer);";

        // video_name is already part of the create statement, so fresh installs never run the
        // upgrade step that adds it.
        String createVideo = "create table " + TABLE_VIDEO + " (id " +
                "integer primary key autoincrement,level_id integer,video_path " +
                "clob,video_name clob);";//video_name增加的字段

        db.execSQL(createNewPhases);
        db.execSQL(createDevice);
        db.execSQL(createVideo);
    }

    /**
     * 数据库版本升级
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logi("-------> onUpgrade  oldVersion = "+ oldVersion +"   newVersion = "+ newVersion);
        if (oldVersion != newVersion) {
            // Only a target of version 3 does anything. Example: a database at version 2 opened
            // with version 3 gains the video_name column and the new phase table. Any other target
            // version leaves the schema unchanged.
            if (newVersion == 3) {
                //添加字段
                String addColumn = "alter table "+ TABLE_VIDEO +" add column video_name clob";
                db.execSQL(addColumn);
                LogUtil.logi("升级数据库添加新字段，视频名称");

                //创建新的阶段存储数据库
                String createNewPhases = "create table " + TABLE_PHASES_NEW + "(id " +
                        "integer primary key autoincrement,phase " +
                        "varchar(6),angle real,timepouse real,timereset real);";
                // The phase table is created only here and in onCreate; this statement sits after
                // the video_name column step.
                db.execSQL(createNewPhases);
                LogUtil.logi("升级数据库添加新数据库 阶段数据库");
            }
        }
    }

}
