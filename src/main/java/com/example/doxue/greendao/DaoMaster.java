/*
 * Fixes the schema at version 1. The static helpers create or drop all four entity tables, and the
 * constructor registers each DAO class so the base class holds one DaoConfig per DAO. newSession
 * passes that config map to a DaoSession, and DevOpenHelper runs the helpers from SQLite's open
 * lifecycle.
 */
package com.example.doxue.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes DevOpenHelper drop and recreate every table on the next open, so
     * all stored records are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity has to be added here, in dropAllTables, in the constructor and in
        // DaoSession.
        CourseStudyRecordBeanDao.createTable(db, ifNotExists);
        LiveStudyRecordBeanDao.createTable(db, ifNotExists);
        QuestionRecordDBBeanDao.createTable(db, ifNotExists);
        DownloadLivebackBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        EntityDao.dropTable(db, ifExists, CourseStudyRecordBeanDao.TABLENAME);
        EntityDao.dropTable(db, ifExists, LiveStudyRecordBeanDao.TABLENAME);
        EntityDao.dropTable(db, ifExists, QuestionRecordDBBeanDao.TABLENAME);
        EntityDao.dropTable(db, ifExists, DownloadLivebackBeanDao.TABLENAME);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CourseStudyRecordBeanDao.class);
        registerDaoClass(LiveStudyRecordBeanDao.class);
        registerDaoClass(QuestionRecordDBBeanDao.class);
        registerDaoClass(DownloadLivebackBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of one row within a
        // session return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and recreates all tables when the schema version changes.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
