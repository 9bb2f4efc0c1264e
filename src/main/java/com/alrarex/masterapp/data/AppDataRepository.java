package com.alrarex.masterapp.data;

import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.AppListInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.util.List;

/**
 * Persistence for categories, app info, category-to-app joins and the app list. Lookups take
 * package names, category names or ids.
 */
public interface AppDataRepository {

    void saveAppInfos(List<AppInfoDataObject> appInfoList);

    void saveCategories(List<Category> categoryList);

    List<Category> loadCategories();

    boolean hasCategory(Long id);

    void updateCategoryFlag(Long categoryId, boolean enabled);

    void saveCategoryJoins(List<CategoryJoinAppInfo> joinList);

    List<CategoryJoinAppInfo> loadCategoryJoins(Category category);

    void saveAppList(AppListInfo appList);

    AppListInfo loadAppList();

    AppInfoDataObject findAppInfo(String pkgName);

    CategoryJoinAppInfo findCategoryJoin(Long categoryId, Long appInfoId);

    Category findCategoryByName(String category);

    long insertCategory(Category category);

    long insertAppInfo(AppInfoDataObject appInfo);

    void deleteCategory(Category category);

    void deleteCategoryJoins(List<CategoryJoinAppInfo> joinList);

    /**
     * Read and write a single initialized flag held by the repository.
     */
    boolean isInitialized();

    void setInitialized(boolean init);
}
