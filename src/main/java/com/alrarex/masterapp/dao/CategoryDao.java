/*
 * Maps categories to rows of the seven-column CATEGORY table, with property ordinals, createTable
 * columns, bind order and read offsets kept in the same order. It gives each attached entity this
 * DAO's session. It also offers the mirror of the app-side join: the categories linked to one app
 * through CATEGORY_JOIN_APP_INFO rows.
 */
package com.alrarex.masterapp.dao;

import android.database.Cursor;

import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO DAO for table "CATEGORY".
 */
public class CategoryDao extends BaseDao<Category> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverIdProperty = new Property(1, String.class, "serverID", false, "SERVER_ID");
        public final static Property chineseNameProperty = new Property(2, String.class, "chineseName", false, "CHINESE_NAME");
        public final static Property englishNameProperty = new Property(3, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property positionProperty = new Property(4, Integer.class, "position", false, "POSITION");
        /**
         * The property name default_position, with its underscore, is the one the entity's
         * getDefault_position and setDefault_position accessors use; the column is
         * DEFAULT_POSITION.
         */
        public final static Property defaultPositionProperty = new Property(5, Integer.class, "default_position", false, "DEFAULT_POSITION");
        public final static Property orderChangeProperty = new Property(6, Integer.class, "orderChange", false, "ORDER_CHANGE");
    }

    private final DaoSession daoSession;

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Category::new, Category::getId, Category::setId);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db) {
        // IF NOT EXISTS lets it run again on an existing table; POSITION, DEFAULT_POSITION and
        // ORDER_CHANGE are INTEGER and may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CATEGORY\" (\"_id\" INTEGER PRIMARY KEY, \"SERVER_ID\" TEXT,"
                + " \"CHINESE_NAME\" TEXT, \"ENGLISH_NAME\" TEXT, \"POSITION\" INTEGER, \"DEFAULT_POSITION\" INTEGER,"
                + " \"ORDER_CHANGE\" INTEGER)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Category entity) {
        // Parameter order follows the column list: id is 1 and orderChange is 7, and nulls stay
        // NULL.
        bind(stmt, entity.getId(), entity.getServerID(), entity.getChineseName(), entity.getEnglishName(),
                entity.getPosition(), entity.getDefault_position(), entity.getOrderChange());
    }

    @Override
    protected final void attachEntity(Category entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base handling.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setId(getLong(cursor, offset));
        entity.setServerID(getString(cursor, offset + 1));
        entity.setChineseName(getString(cursor, offset + 2));
        entity.setEnglishName(getString(cursor, offset + 3));
        // The three Integer columns are read with getInt, so a NULL position reads as null, not 0.
        entity.setPosition(getInt(cursor, offset + 4));
        entity.setDefault_position(getInt(cursor, offset + 5));
        entity.setOrderChange(getInt(cursor, offset + 6));
    }

    /**
     * Internal query to resolve the "categoryList" to-many relationship of AppInfoDataObject:
     * the categories joined to that app through CategoryJoinAppInfo.
     */
    public List<Category> _queryAppInfoDataObject_CategoryList(Long appInfoDataObjectId) {
        QueryBuilder<Category> queryBuilder = queryBuilder();
        // Joins the join row's CID to this table's "_id" and keeps rows whose AID is the app id.
        // App 9 with rows (cid 1, aid 9) and (cid 4, aid 9) gives categories 1 and 4, in no set
        // order.
        queryBuilder.join(CategoryJoinAppInfo.class, CategoryJoinAppInfoDao.Properties.cidProperty)
                .where(CategoryJoinAppInfoDao.Properties.aidProperty.eq(appInfoDataObjectId));
        return queryBuilder.list();
    }
}
