package com.alrarex.masterapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of schema version 1: registers the DAOs and creates their sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the underlying database tables. */
    public static void createAllTables(Database db) {
        CategoryDao.createTable(db);
        AppInfoDataObjectDao.createTable(db);
        CategoryJoinAppInfoDao.createTable(db);
        AppListInfoDao.createTable(db);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(AppInfoDataObjectDao.class);
        registerDaoClass(CategoryJoinAppInfoDao.class);
        registerDaoClass(AppListInfoDao.class);
    }

    /**
     * A session whose identity scope hands out one entity object per row.
     */
    public DaoSession createSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession() {
        return createSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the schema's tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db);
        }
    }
}
