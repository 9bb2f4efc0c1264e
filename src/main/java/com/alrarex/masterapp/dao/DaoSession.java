/*
 * Builds the four DAOs, each from its own copy of the master's config with an identity scope of
 * the requested type. It registers each under its entity class so the session's generic methods
 * can find the DAO for an object. Each DAO receives this session, which the category and app DAOs
 * pass on to their entities.
 */
package com.alrarex.masterapp.dao;

import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.AppListInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session: holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final CategoryDao categoryDao;
    private final AppInfoDataObjectDao appInfoDataObjectDao;
    private final CategoryJoinAppInfoDao categoryJoinAppInfoDao;
    private final AppListInfoDao appListInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        categoryDao = new CategoryDao(config(daoConfigMap, CategoryDao.class, type), this);
        appInfoDataObjectDao = new AppInfoDataObjectDao(config(daoConfigMap, AppInfoDataObjectDao.class, type), this);
        categoryJoinAppInfoDao = new CategoryJoinAppInfoDao(config(daoConfigMap, CategoryJoinAppInfoDao.class, type), this);
        appListInfoDao = new AppListInfoDao(config(daoConfigMap, AppListInfoDao.class, type), this);

        // registerDao maps the entity class to its DAO; an entity of a class not registered here
        // has no DAO in this session.
        registerDao(Category.class, categoryDao);
        registerDao(AppInfoDataObject.class, appInfoDataObjectDao);
        registerDao(CategoryJoinAppInfo.class, categoryJoinAppInfoDao);
        registerDao(AppListInfo.class, appListInfoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The config is cloned so each session gets its own identity scope instead of sharing one
        // through the master's map. A DAO class missing from the map gives null here and a
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public AppInfoDataObjectDao getAppInfoDataObjectDao() {
        return appInfoDataObjectDao;
    }

    public CategoryJoinAppInfoDao getCategoryJoinAppInfoDao() {
        return categoryJoinAppInfoDao;
    }

    public AppListInfoDao getAppListInfoDao() {
        return appListInfoDao;
    }
}
