package com.alrarex.masterapp.data;

import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.AppListInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.List;

/**
 * Persistence for categories, app info, category-to-app joins and the app list. Lookups take
 * server ids or local ids.
 */
public interface AppDataRepository {

    void saveAppInfos(List<AppInfoDataObject> appInfoList);

    void saveCategories(List<Category> categoryList);

    List<Category> loadCategories();

    boolean isAppOrderChanged(Long categoryId);

    void setAppOrderChanged(Long categoryId, boolean changed);

    void saveCategoryJoins(List<CategoryJoinAppInfo> joinList);

    List<CategoryJoinAppInfo> loadCategoryJoins(Category category);

    void saveAppList(AppListInfo appList);

    AppListInfo loadAppList();

    AppInfoDataObject findAppInfo(String serverId);

    CategoryJoinAppInfo findCategoryJoin(Long categoryId, Long appInfoId);

    Category findCategoryByServerId(String serverId);

    long insertCategory(Category category);

    long insertAppInfo(AppInfoDataObject appInfo);

    void deleteCategory(Category category);

    void deleteCategoryJoins(List<CategoryJoinAppInfo> joinList);

    /**
     * Read and write whether the user changed the category order, a flag held by the app list.
     */
    boolean isCategoryOrderChanged();

    void setCategoryOrderChanged(boolean changed);
}
