/*
 * Holds one category as a greenDAO entity with a server id, Chinese and English names, and three
 * integer columns: position, default_position and orderChange. It mirrors AppInfoDataObject: after
 * __setDaoSession, delete, refresh and update go through CategoryDao. getAppInfoDataObjectList
 * loads the linked AppInfoDataObject rows by id once and caches them until
 * resetAppInfoDataObjectList. While detached, those calls throw DaoException.
 */
package com.alrarex.masterapp.entity;

import com.alrarex.masterapp.dao.AppInfoDataObjectDao;
import com.alrarex.masterapp.dao.CategoryDao;
import com.alrarex.masterapp.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Category {
    private Long id;
    private String serverID;
    private String chineseName;
    private String englishName;
    /**
     * These three are Integer wrappers, so each may be null when unset.
     */
    private Integer position;
    private Integer default_position;
    private Integer orderChange;

    private List<AppInfoDataObject> appInfoDataObjectList;

    public Category(){

    }

    public Category(Long id) {
        this.id = id;
    }

    /**
     * Sets every column in declaration order; here chineseName comes before englishName, unlike in
     * AppInfoDataObject's full constructor.
     */
    public Category(Long id, String serverID, String chineseName, String englishName, Integer position, Integer default_position,
            Integer orderChange) {
        this.id = id;
        this.serverID = serverID;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.position = position;
        this.default_position = default_position;
        this.orderChange = orderChange;
    }

    /** Used for active entity operations. */
    private transient CategoryDao myDao;
    /** Used to resolve relations */
    private transient DaoSession daoSession;


    public String getChineseName() {
        return this.chineseName;
    }


    public String getEnglishName() {
        return this.englishName;
    }


    public Long getId() {
        return this.id;
    }


    public Integer getPosition() {
        return this.position;
    }


    public String getServerID() {
        return this.serverID;
    }


    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }


    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setPosition(Integer position) {
        this.position = position;
    }


    public void setServerID(String serverID) {
        this.serverID = serverID;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AppInfoDataObject> getAppInfoDataObjectList() {
        // Lazy load: the query runs unlocked, then the lock and the null recheck keep the first
        // stored list, so concurrent first calls all end with one instance.
        if (appInfoDataObjectList == null) {
            final DaoSession daoSession = this.daoSession;
            // Only reached with an empty cache; a list loaded earlier is still returned after
            // detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppInfoDataObjectDao targetDao = daoSession.getAppInfoDataObjectDao();
            List<AppInfoDataObject> appInfoDataObjectListNew = targetDao
                    ._queryCategory_AppInfoDataObjectList(id);
            synchronized (this) {
                if (appInfoDataObjectList == null) {
                    appInfoDataObjectList = appInfoDataObjectListNew;
                }
            }
        }
        return appInfoDataObjectList;
    }


    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAppInfoDataObjectList() {
        // Clears the cache only; the next read queries again and needs an attached session.
        appInfoDataObjectList = null;
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao comes only from __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /**
     * Sets both the relation session and the CategoryDao; null detaches the entity, so later DAO
     * calls throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }


    public Integer getOrderChange() {
        return this.orderChange;
    }


    public void setOrderChange(Integer orderChange) {
        this.orderChange = orderChange;
    }


    public Integer getDefault_position() {
        return this.default_position;
    }


    public void setDefault_position(Integer default_position) {
        this.default_position = default_position;
    }
}
