package com.alrarex.masterapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alrarex.masterapp.entity.AppListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "APP_LIST_INFO", which holds the content version and order flag.
 */
public class AppListInfoDao extends AbstractDao<AppListInfo, Long> {

    public static final String TABLENAME = "APP_LIST_INFO";

    /**
     * Properties of entity AppListInfo. Can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property appListVersionProperty = new Property(1, String.class, "appListVersion", false, "APP_LIST_VERSION");
        public final static Property orderChangeProperty = new Property(2, Integer.class, "orderChange", false, "ORDER_CHANGE");
        public final static Property lastUpdateDateProperty = new Property(3, Long.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
    }

    public AppListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"APP_LIST_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"APP_LIST_VERSION\" TEXT,"
                + " \"ORDER_CHANGE\" INTEGER, \"LAST_UPDATE_DATE\" INTEGER)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AppListInfo entity) {
        Columns.bind(stmt, entity.getId(), entity.getAppListVersion(), entity.getOrderChange(),
                entity.getLastUpdateDate());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppListInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return Columns.getLong(cursor, offset);
    }

    @Override
    public AppListInfo readEntity(Cursor cursor, int offset) {
        AppListInfo entity = new AppListInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppListInfo entity, int offset) {
        entity.setId(Columns.getLong(cursor, offset));
        entity.setAppListVersion(Columns.getString(cursor, offset + 1));
        entity.setOrderChange(Columns.getInt(cursor, offset + 2));
        entity.setLastUpdateDate(Columns.getLong(cursor, offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppListInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppListInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AppListInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
