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
 * Data operations for categories and apps. fetchAppContentList and submitEnquiry report results
 * through listeners instead of return values.
 */
public interface AppDataSource {
    boolean updateCategories(List<Category> categories);
    /**
     * get the stored content version
     */
    String getAppListVersion();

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

    void setAppOrderChanged(Long categoryId, boolean changed);

    /**
     * get the server's content list, given the stored content version
     */
    void fetchAppContentList(String versionNum, AppContentListListener fetchAppContentListener);

    void refresh();

    void submitEnquiry(String deviceId, String appId, Enquiry enquiry, SendEmailListener listener);

    void setCategoryOrderChanged(boolean changed);

    boolean saveCategoryApps(Category cat, List<AppInfo> apps);

    boolean saveApps(List<AppInfo> list);

    boolean saveAppListVersion(String appListVersion);


    boolean saveCategoryOrder(List<Category> list);

    List<Pair<Category, List<AppInfo>>> getCategoryGroups();

    /**
     * A null result makes AppInfoStore skip that category entirely.
     */
    List<AppInfo> convertAdvData(List<AppInfoAdvData> advDataList);
}
