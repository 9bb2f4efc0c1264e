package com.alrarex.masterapp.data;

import android.support.v4.util.Pair;

import com.alrarex.masterapp.data.listener.AppContentListListener;
import com.alrarex.masterapp.data.listener.SendEmailListener;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.AppInfoAdvData;
import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.Enquiry;

import java.util.List;

/**
 * Data operations for categories and apps. fetchAppInfo and submitEnquiry report results through
 * listeners instead of return values.
 */
public interface AppDataSource {
    boolean updateCategories(List<Category> categories);
    /**
     * get the token
     */
    String getSessionToken();

    /**
     * @return all categories
     */
    List<Category> loadCategories();

    /**
     * get data for {@link AppInfoAdvData}
     *
     * @param appInfoList apps
     * @param category    category
     */
    List<AppInfoAdvData> buildAdvData(List<AppInfoDataObject> appInfoList, Category category);

    void setCategoryEnabled(Long categoryId, boolean enabled);

    /**
     * get appInfo by package name
     */
    void fetchAppInfo(String pkgName, AppContentListListener fetchAppContentListener);

    void refresh();

    void submitEnquiry(String userName, String email, Enquiry enquiry, SendEmailListener listener);

    void setLoading(boolean loading);

    boolean saveCategoryApps(Category cat, List<AppInfo> apps);

    boolean markAppsInstalled(List<AppInfo> list);

    boolean isPackageInstalled(String pkgName);


    boolean saveCategoriesIfChanged(List<Category> list);

    List<Pair<Category, List<AppInfo>>> getCategoryGroups();

    /**
     * A null result makes AppInfoStore skip that category entirely.
     */
    List<AppInfo> convertAdvData(List<AppInfoAdvData> advDataList);
}
