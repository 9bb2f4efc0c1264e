/*
 * Stores categories, app records, the joins between them and one app-list record through the DAOs
 * reached from App.getInstance().getAppDao(). Each method is a single query or write with no
 * caching in between. Order-changed flags are kept as integers, 1 for changed and 0 for not.
 * Category order is flagged on the app-list record and each category's app order on that Category.
 * The setters read the row, change the field and write it back.
 */
package com.alrarex.masterapp.data.repository;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.data.AppDataRepository;
import com.alrarex.masterapp.dao.AppInfoDataObjectDao;
import com.alrarex.masterapp.dao.CategoryDao;
import com.alrarex.masterapp.dao.CategoryJoinAppInfoDao;
import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.AppListInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.List;

public class CategoryDataManager implements AppDataRepository {

    /**
     * Updates the row matching the category's key.
     */
    public void updateCategory(Category category) {
        App.getInstance().getAppDao().getCategoryDao().update(category);
    }

    /**
     * unique() expects at most one match and returns null when there is none. setAppOrderChanged
     * and isAppOrderChanged use the result directly, so the id must exist.
     */
    public Category getCategoryById(long categoryId) {
        return App.getInstance().getAppDao().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.idProperty.eq(categoryId))
                .build()
                .unique();
    }

    @Override
    public void saveCategories(List<Category> categoryList) {
        // insertOrReplaceInTx runs in one transaction: rows whose key already exists are
        // overwritten and the rest are inserted. The two save methods below work the same way.
        App.getInstance().getAppDao().getCategoryDao().insertOrReplaceInTx(categoryList);
    }

    @Override
    public void saveCategoryJoins(List<CategoryJoinAppInfo> categoryJoinAppInfos) {
        App.getInstance().getAppDao().getCategoryJoinAppInfoDao().insertOrReplaceInTx(categoryJoinAppInfos);
    }

    @Override
    public void saveAppInfos(List<AppInfoDataObject> appInfoDataObjects) {
        App.getInstance().getAppDao().getAppInfoDataObjectDao().insertOrReplaceInTx(appInfoDataObjects);
    }

    @Override
    public boolean isCategoryOrderChanged() {
        // loadAppList returns null when the table is empty, so an app-list row must exist before
        // this is called.
        AppListInfo appListInfo = loadAppList();
        // Only 1 means changed; 0 and any other stored value read as false.
        switch (appListInfo.getOrderChange()) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setCategoryOrderChanged(boolean changed) {
        // Read-modify-write of the first app-list row, which saveAppList then replaces by key. The
        // same precondition as isCategoryOrderChanged applies.
        AppListInfo appListInfo = loadAppList();
        int value = changed ? 1 : 0;
        appListInfo.setOrderChange(value);
        saveAppList(appListInfo);
    }

    @Override
    public long insertCategory(Category category) {
        // A plain insert, unlike the save methods' insert-or-replace; it returns the new row id.
        return App.getInstance().getAppDao().getCategoryDao().insert(category);
    }

    @Override
    public List<Category> loadCategories() {
        // Ascending by stored position.
        return App.getInstance().getAppDao().getCategoryDao().queryBuilder().orderAsc(CategoryDao.Properties.positionProperty).list();
    }

    @Override
    public CategoryJoinAppInfo findCategoryJoin(Long categoryId, Long appInfoId) {
        // Both the category id and the app id must match; at most one join is expected for each
        // pair.
        return App.getInstance().getAppDao().getCategoryJoinAppInfoDao().queryBuilder().where
                (CategoryJoinAppInfoDao.Properties.cidProperty.eq(categoryId), CategoryJoinAppInfoDao.Properties.aidProperty.eq(appInfoId)).build().unique();
    }

    @Override
    public void setAppOrderChanged(Long id, boolean changed) {
        // The id must belong to an existing category. It stores 1 for changed and 0 otherwise,
        // matching how isAppOrderChanged reads it.
        Category category = getCategoryById(id);
        category.setOrderChange(changed ? 1 : 0);
        updateCategory(category);
    }

    @Override
    public long insertAppInfo(AppInfoDataObject appInfoDataObject) {
        return App.getInstance().getAppDao().getAppInfoDataObjectDao().insert(appInfoDataObject);
    }

    @Override
    public List<CategoryJoinAppInfo> loadCategoryJoins(Category category) {
        // Only this category's joins, ascending by the join's own position, which orders the apps
        // within the category.
        return App.getInstance().getAppDao().getCategoryJoinAppInfoDao()
                .queryBuilder()
                .where(CategoryJoinAppInfoDao.Properties.cidProperty.eq(category.getId()))
                .orderAsc(CategoryJoinAppInfoDao.Properties.positionProperty)
                .build()
                .list();

    }

    @Override
    public Category findCategoryByServerId(String categoryServerId) {
        // Looks up by the server-side id string, not the local key.
        return App.getInstance().getAppDao().getCategoryDao().queryBuilder().where(CategoryDao.Properties.serverIdProperty.eq(categoryServerId)).build().unique();
    }

    @Override
    public AppInfoDataObject findAppInfo(String appServerId) {
        return App.getInstance().getAppDao().getAppInfoDataObjectDao()
                .queryBuilder()
                .where(AppInfoDataObjectDao.Properties.serverID.eq(appServerId)).build().unique();
    }

    @Override
    public boolean isAppOrderChanged(Long id) {
        Category category = getCategoryById(id);
        // Same mapping as isCategoryOrderChanged: only 1 reads as changed.
        switch (category.getOrderChange()) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public AppListInfo loadAppList() {
        // Only the first row that loadAll returns is used and any others are ignored; returns null
        // when the table is empty.
        List<AppListInfo> appListInfoList = App.getInstance().getAppDao().getAppListInfoDao().loadAll();
        if (appListInfoList != null && appListInfoList.size() > 0) {
            return appListInfoList.get(0);
        }
        return null;
    }

    @Override
    public void deleteCategory(Category category) {
        // Deletes only the category row; its join rows are left untouched here.
        App.getInstance().getAppDao().getCategoryDao().delete(category);
    }

    @Override
    public void deleteCategoryJoins(List<CategoryJoinAppInfo> joins) {
        // Deletes all the given joins in one transaction; the category and app rows stay.
        App.getInstance().getAppDao().getCategoryJoinAppInfoDao().deleteInTx(joins);
    }

    @Override
    public void saveAppList(AppListInfo appListInfo) {
        // Insert or replace by key, so saving a loaded row overwrites it.
        App.getInstance().getAppDao().getAppListInfoDao().insertOrReplace(appListInfo);
    }
}
