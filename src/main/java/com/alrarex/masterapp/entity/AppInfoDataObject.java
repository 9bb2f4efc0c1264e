/*
 * Stores one app record as a greenDAO entity: ids, names, package, icon URL and path, description,
 * version and a new flag. Once __setDaoSession attaches a session, delete, refresh and update pass
 * this object to its AppInfoDataObjectDao. getCategoryList loads the linked Category rows by id on
 * first access and caches them until resetCategoryList. Without a session, each of those calls
 * throws DaoException.
 */
package com.alrarex.masterapp.entity;

import com.alrarex.masterapp.dao.AppInfoDataObjectDao;
import com.alrarex.masterapp.dao.CategoryDao;
import com.alrarex.masterapp.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class AppInfoDataObject {
    /**
     * Row key; getCategoryList passes it to the category query, so set it before the list is first
     * loaded.
     */
    private Long id;
    private String serverID;
    private String englishName;
    private String chineseName;
    private String pkgName;
    private String iconUrl;
    private String iconPath;
    private String description;
    private String version;
    private Boolean isNew;

    /**
     * Cache for getCategoryList; null means it has not been loaded yet.
     */
    private List<Category> categoryList;


    public AppInfoDataObject(){

    }

    public AppInfoDataObject(Long id) {
        this.id = id;
    }

    /**
     * Full constructor taking every column in declaration order; categoryList and the session stay
     * unset.
     */
    public AppInfoDataObject(Long id, String serverID, String englishName, String chineseName, String pkgName,
                             String iconUrl, String iconPath, String description, String version, Boolean isNew) {
        this.id = id;
        this.serverID = serverID;
        this.englishName = englishName;
        this.chineseName = chineseName;
        this.pkgName = pkgName;
        this.iconUrl = iconUrl;
        this.iconPath = iconPath;
        this.description = description;
        this.version = version;
        this.isNew = isNew;
    }

    /** Used for active entity operations. */
    private transient AppInfoDataObjectDao myDao;
    /** Used to resolve relations */
    private transient DaoSession daoSession;


    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChineseName() {
        return this.chineseName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsNew() {
        return this.isNew;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getServerID() {
        return this.serverID;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Category> getCategoryList() {
        // The query runs outside the lock, so two threads reaching here at once may both query;
        // the recheck under the lock keeps only the first result, so every caller then sees the
        // same list.
        if (categoryList == null) {
            final DaoSession daoSession = this.daoSession;
            // Checked only when the cache is empty, so a list loaded before detaching is still
            // returned afterward.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            List<Category> categoryListNew = targetDao
                    ._queryAppInfoDataObject_CategoryList(id);
            synchronized (this) {
                if (categoryList == null) {
                    categoryList = categoryListNew;
                }
            }
        }
        return categoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoryList() {
        // Drops the cache only; the next getCategoryList call queries again and needs an attached
        // session.
        categoryList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a session must be attached before delete,
        // refresh or update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row through the DAO; the cached categoryList is left as it is.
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
     * Stores the session for relation loading and takes this entity's DAO from it; passing null
     * clears both and detaches the object.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAppInfoDataObjectDao() : null;
    }
}
