/*
 * Maps app records to rows of the APP_INFO_DATA_OBJECT table through greenDAO. The property
 * ordinals 0 to 9, the column order in createTable, the argument order in bindValues and the
 * offsets in readEntity all describe one layout, so a column added or moved must change in all
 * four. BaseDao supplies the key handling and the bind and read helpers. This class adds the
 * session hand-off to attached entities and a join query listing the apps linked to one category.
 */
package com.alrarex.masterapp.dao;

import android.database.Cursor;

import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO DAO for table "APP_INFO_DATA_OBJECT".
 */
public class AppInfoDataObjectDao extends BaseDao<AppInfoDataObject> {

    public static final String TABLENAME = "APP_INFO_DATA_OBJECT";

    /**
     * Properties of entity AppInfoDataObject. Can be used for QueryBuilder and for referencing
     * column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverID = new Property(1, String.class, "serverID", false, "SERVER_ID");
        public final static Property englishName = new Property(2, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property chineseName = new Property(3, String.class, "chineseName", false, "CHINESE_NAME");
        public final static Property pkgName = new Property(4, String.class, "pkgName", false, "PKG_NAME");
        public final static Property iconUrl = new Property(5, String.class, "iconUrl", false, "ICON_URL");
        public final static Property iconPath = new Property(6, String.class, "iconPath", false, "ICON_PATH");
        public final static Property description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property version = new Property(8, String.class, "version", false, "VERSION");
        /**
         * Stored as INTEGER: true binds as 1 and false as 0. Any nonzero value reads back as true,
         * and NULL reads back as null rather than false.
         */
        public final static Property isNew = new Property(9, Boolean.class, "isNew", false, "IS_NEW");
    }

    private final DaoSession daoSession;

    public AppInfoDataObjectDao(DaoConfig config, DaoSession daoSession) {
        // The method references let BaseDao make a blank entity for each row it reads and get or
        // set the id, which it sets from the row id after an insert.
        super(config, daoSession, AppInfoDataObject::new, AppInfoDataObject::getId, AppInfoDataObject::setId);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db) {
        // IF NOT EXISTS lets this run on a database that already has the table without error. An
        // INTEGER PRIMARY KEY "_id" is SQLite's row id, so inserting with a null id gets a new
        // one.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"APP_INFO_DATA_OBJECT\" (\"_id\" INTEGER PRIMARY KEY, \"SERVER_ID\" TEXT,"
                + " \"ENGLISH_NAME\" TEXT, \"CHINESE_NAME\" TEXT, \"PKG_NAME\" TEXT, \"ICON_URL\" TEXT, \"ICON_PATH\" TEXT,"
                + " \"DESCRIPTION\" TEXT, \"VERSION\" TEXT, \"IS_NEW\" INTEGER)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AppInfoDataObject entity) {
        // The argument position is the parameter index: id binds to 1 and isNew to 10, matching
        // the column list. A null getter result leaves its parameter NULL.
        bind(stmt, entity.getId(), entity.getServerID(), entity.getEnglishName(), entity.getChineseName(),
                entity.getPkgName(), entity.getIconUrl(), entity.getIconPath(), entity.getDescription(),
                entity.getVersion(), entity.getIsNew());
    }

    @Override
    protected final void attachEntity(AppInfoDataObject entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void readEntity(Cursor cursor, AppInfoDataObject entity, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the IS_NEW
        // value is read from column 9.
        entity.setId(getLong(cursor, offset));
        entity.setServerID(getString(cursor, offset + 1));
        entity.setEnglishName(getString(cursor, offset + 2));
        entity.setChineseName(getString(cursor, offset + 3));
        entity.setPkgName(getString(cursor, offset + 4));
        entity.setIconUrl(getString(cursor, offset + 5));
        entity.setIconPath(getString(cursor, offset + 6));
        entity.setDescription(getString(cursor, offset + 7));
        entity.setVersion(getString(cursor, offset + 8));
        entity.setIsNew(getBoolean(cursor, offset + 9));
    }

    /**
     * Internal query to resolve the "appInfoDataObjectList" to-many relationship of Category: the
     * apps joined to that category through CategoryJoinAppInfo.
     */
    public List<AppInfoDataObject> _queryCategory_AppInfoDataObjectList(Long categoryId) {
        QueryBuilder<AppInfoDataObject> queryBuilder = queryBuilder();
        // The join matches the join row's AID to this table's "_id", and the filter keeps join
        // rows whose CID is the category id. For category 5 with rows (cid 5, aid 2) and (cid 5,
        // aid 9), the list holds apps 2 and 9, in no set order.
        queryBuilder.join(CategoryJoinAppInfo.class, CategoryJoinAppInfoDao.Properties.aidProperty)
                .where(CategoryJoinAppInfoDao.Properties.cidProperty.eq(categoryId));
        return queryBuilder.list();
    }
}
