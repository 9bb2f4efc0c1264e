/*
 * Maps AppListInfo records to the four-column APP_LIST_INFO table; the ordinals in Properties, the
 * createTable column list, the bind order and the read offsets must stay in step. Unlike the
 * category and app DAOs, it gives its entities no session.
 */
package com.alrarex.masterapp.dao;

import android.database.Cursor;

import com.alrarex.masterapp.entity.AppListInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "APP_LIST_INFO", which holds the content version and order flag.
 */
public class AppListInfoDao extends BaseDao<AppListInfo> {

    public static final String TABLENAME = "APP_LIST_INFO";

    /**
     * Properties of entity AppListInfo. Can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property appListVersionProperty = new Property(1, String.class, "appListVersion", false, "APP_LIST_VERSION");
        /**
         * Stored as INTEGER and read back with getInt, so a NULL column becomes a null Integer
         * rather than 0.
         */
        public final static Property orderChangeProperty = new Property(2, Integer.class, "orderChange", false, "ORDER_CHANGE");
        public final static Property lastUpdateDateProperty = new Property(3, Long.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
    }

    public AppListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, AppListInfo::new, AppListInfo::getId, AppListInfo::setId);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"APP_LIST_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"APP_LIST_VERSION\" TEXT,"
                + " \"ORDER_CHANGE\" INTEGER, \"LAST_UPDATE_DATE\" INTEGER)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AppListInfo entity) {
        // Parameters 1 to 4 in column order; a null version or date is written as NULL.
        bind(stmt, entity.getId(), entity.getAppListVersion(), entity.getOrderChange(),
                entity.getLastUpdateDate());
    }

    @Override
    public void readEntity(Cursor cursor, AppListInfo entity, int offset) {
        entity.setId(getLong(cursor, offset));
        entity.setAppListVersion(getString(cursor, offset + 1));
        entity.setOrderChange(getInt(cursor, offset + 2));
        // Reads the Long at offset 3 with getLong, so a NULL date stays null.
        entity.setLastUpdateDate(getLong(cursor, offset + 3));
    }
}
