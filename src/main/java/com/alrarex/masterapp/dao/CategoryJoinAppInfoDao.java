/*
 * Stores the many-to-many link between categories and apps, one row per pair with the app's
 * position in that category. CategoryDao and AppInfoDataObjectDao query through the CID and AID
 * columns. The schema declares them as plain INTEGER, so no constraint ties them to existing rows.
 */
package com.alrarex.masterapp.dao;

import android.database.Cursor;

import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "CATEGORY_JOIN_APP_INFO", the join between categories (cid) and apps
 * (aid).
 */
public class CategoryJoinAppInfoDao extends BaseDao<CategoryJoinAppInfo> {

    public static final String TABLENAME = "CATEGORY_JOIN_APP_INFO";

    /**
     * Properties of entity CategoryJoinAppInfo. Can be used for QueryBuilder and for referencing
     * column names.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        /**
         * Category id; the app query filters on it and the category query joins it to CATEGORY's
         * "_id".
         */
        public final static Property cidProperty = new Property(1, Long.class, "cid", false, "CID");
        /**
         * App id, used the other way round from CID.
         */
        public final static Property aidProperty = new Property(2, Long.class, "aid", false, "AID");
        public final static Property positionProperty = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property defaultPositionProperty = new Property(4, Integer.class, "default_position", false, "DEFAULT_POSITION");
    }

    public CategoryJoinAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CategoryJoinAppInfo::new, CategoryJoinAppInfo::getId, CategoryJoinAppInfo::setId);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CATEGORY_JOIN_APP_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"CID\" INTEGER,"
                + " \"AID\" INTEGER, \"POSITION\" INTEGER, \"DEFAULT_POSITION\" INTEGER)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CategoryJoinAppInfo entity) {
        // Five parameters in column order; a null cid or aid is stored as NULL.
        bind(stmt, entity.getId(), entity.getCid(), entity.getAid(), entity.getPosition(),
                entity.getDefault_position());
    }

    @Override
    public void readEntity(Cursor cursor, CategoryJoinAppInfo entity, int offset) {
        // Reads cid and aid as Long and the positions as Integer, starting at offset.
        entity.setId(getLong(cursor, offset));
        entity.setCid(getLong(cursor, offset + 1));
        entity.setAid(getLong(cursor, offset + 2));
        entity.setPosition(getInt(cursor, offset + 3));
        entity.setDefault_position(getInt(cursor, offset + 4));
    }
}
