/*
 * Opens the SQLite database "demo" at version 10 through one shared helper and defines its only
 * table, downloadinfo, which holds one row per saved download. The table is built on first
 * creation and dropped and rebuilt empty on any version change, so upgrading discards stored rows.
 * Callers obtain the helper with getInstance.
 */
package com.ixneren.dxkt.common.utils.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Set once; the context passed on the first getInstance call is the one kept.
     */
    private static DataBaseHelper dataBaseHelper;
    /**
     * Raising this value makes the next open run onUpgrade, emptying the table.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "demo";
    private static final String TABLE_NAME = "downloadinfo";

    public static DataBaseHelper getInstance(Context context) {
        if (dataBaseHelper == null) {
            // Rechecking null inside the lock stops two threads that both saw null from each
            // creating a helper.
            synchronized (DataBaseHelper.class) {
                if (dataBaseHelper == null) {
                    dataBaseHelper = new DataBaseHelper(context);
                }
            }
        }
        return dataBaseHelper;
    }

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
        sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // By SQLite's affinity rules VERCHAR, which contains CHAR, gets text affinity, while
        // INTEGER columns such as progress and status hold numbers.
        sql.append("isfree VERCHAR, ");
        sql.append("jie_data VERCHAR, ");
        sql.append("user VERCHAR, ");
        sql.append("xuhao VERCHAR, ");
        sql.append("imageurl VERCHAR, ");
        sql.append("coursetitle VERCHAR, ");
        sql.append("videoId VERCHAR, ");
        sql.append("title VERCHAR, ");
        sql.append("video_title VERCHAR, ");
        sql.append("progress INTEGER, ");
        sql.append("progressText VERCHAR, ");
        sql.append("status INTEGER, ");
        // When an insert leaves createTime out, this default writes yyyy-MM-dd HH:mm:ss text, the
        // layout DownloadDBHelper parses and sorts by.
        sql.append("createTime DATETIME DEFAULT CURRENT_TIMESTAMP, ");
        sql.append("definition INTEGER,");
        sql.append("courseTime VERCHAR,");
        sql.append("vid VERCHAR,");
        sql.append("courseduration VERCHAR,");
        sql.append("duration VERCHAR,");
        sql.append("is_play INTEGER,");
        sql.append("hasExercises VERCHAR,");
        sql.append("jieid VERCHAR,");
        sql.append("zhangid VERCHAR,");
        sql.append("is_favor INTEGER)");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            // This column list repeats onCreate's; a column added to only one of them gives fresh
            // and upgraded installs different tables.
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
            sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append("isfree VERCHAR, ");
            sql.append("jie_data VERCHAR, ");
            sql.append("user VERCHAR, ");
            sql.append("xuhao VERCHAR, ");
            sql.append("imageurl VERCHAR, ");
            sql.append("coursetitle VERCHAR, ");
            sql.append("videoId VERCHAR, ");
            sql.append("title VERCHAR, ");
            sql.append("video_title VERCHAR, ");
            sql.append("progress INTEGER, ");
            sql.append("progressText VERCHAR, ");
            sql.append("status INTEGER, ");
            sql.append("createTime DATETIME DEFAULT CURRENT_TIMESTAMP, ");
            sql.append("definition INTEGER,");
            sql.append("courseTime VERCHAR,");
            sql.append("vid VERCHAR,");
            sql.append("courseduration VERCHAR,");
            sql.append("duration VERCHAR,");
            sql.append("is_play INTEGER,");
            sql.append("hasExercises VERCHAR,");
            sql.append("jieid VERCHAR,");
            sql.append("zhangid VERCHAR,");
            sql.append("is_favor INTEGER)");
            db.execSQL(sql.toString());
        }
    }

}
