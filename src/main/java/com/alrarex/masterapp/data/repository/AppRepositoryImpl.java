/*
 * Keeps the app's categories and apps in a local store, reached through the dao field, in step
 * with remote services built by ServiceFactory. Sync methods take categories and apps from the
 * server and match them to stored rows by server id. They reuse stored ids, keep user-chosen
 * positions when an order-changed flag is set, delete rows that are gone and save the rest. Read
 * methods load categories, wrap each app with its category and join record, sort by join position
 * and turn them back into AppInfo lists, which refresh publishes app-wide. Network calls run
 * asynchronously and report to listeners, and initDefaultDataIfEmpty seeds an empty store from
 * bundled CSV files.
 */
package com.alrarex.masterapp.data.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.support.v4.util.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.alrarex.masterapp.App;
import com.alrarex.masterapp.api.ApiService;
import com.alrarex.masterapp.data.AppDataRepository;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.listener.AppContentListListener;
import com.alrarex.masterapp.data.listener.SendEmailListener;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.AppInfoAdvData;
import com.alrarex.masterapp.entity.AppInfoDataObject;
import com.alrarex.masterapp.entity.AppListInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;
import com.alrarex.masterapp.entity.Enquiry;
import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;
import com.alrarex.masterapp.entity.response.SendEmailResponseObject;
import com.alrarex.masterapp.util.AppDataFiles;
import com.alrarex.masterapp.util.DateUtils;
import com.alrarex.masterapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AppRepositoryImpl implements AppDataSource {

    /**
     * Every lookup, insert, save and delete in this class goes through this one store object,
     * created together with the repository.
     */
    private AppDataRepository dao = new CategoryDataManager();
    /**
     * Reassigned on every fetchAppContentList call; submitEnquiry builds its own local service
     * instead of using this field.
     */
    private ApiService apiService;

    /**
     * Splits an AppInfo into two parts. The first is the storable app row, copying id, server id,
     * both names, package, icon URL and path, description, version and new flag. The second is the
     * join record the AppInfo carries, returned as its getter gives it.
     */
    public Pair<AppInfoDataObject, CategoryJoinAppInfo> toDataPair(AppInfo appInfo) {
        AppInfoDataObject dataObject = new AppInfoDataObject();
        dataObject.setId(appInfo.getId());
        dataObject.setServerID(appInfo.getServerID());
        dataObject.setChineseName(appInfo.getChineseName());
        dataObject.setEnglishName(appInfo.getEnglishName());
        dataObject.setPkgName(appInfo.getPkgName());
        dataObject.setIconUrl(appInfo.getIconUrl());
        dataObject.setIconPath(appInfo.getIconPath());
        dataObject.setDescription(appInfo.getDescription());
        dataObject.setVersion(appInfo.getVersion());
        dataObject.setIsNew(appInfo.getIsNew());

        CategoryJoinAppInfo join = appInfo.getCategoryJoinAppInfo();

        return new Pair<>(dataObject, join);
    }

    public AppInfo toAppInfo(AppInfoAdvData advData) {
        return new AppInfo(advData);
    }

    /**
     * The category must be non-null. The join is looked up by the category id and the app row's
     * id, so the result carries the app's position within that category, which buildAdvData sorts
     * on.
     */
    public AppInfoAdvData toAdvData(AppInfoDataObject dataObject, Category category) {
        AppInfoAdvData advData = new AppInfoAdvData(dataObject);
        advData.setCategory(category);

        CategoryJoinAppInfo categoryJoinAppInfo = dao.findCategoryJoin(category.getId(), dataObject.getId());

        advData.setCategoryJoinAppInfo(categoryJoinAppInfo);

        return advData;
    }

    /**
     * Any store exception is printed and turned into a null result, so callers such as
     * getCategoryGroups and updateCategories must cope with a null list.
     */
    @Override
    public List<Category> loadCategories() {

        try {
            return dao.loadCategories();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when either argument is null, and an empty list for an empty input. Each row
     * gets its join record through toAdvData, and every such join must be non-null for the sort
     * below to work.
     */
    @Override
    public List<AppInfoAdvData> buildAdvData(List<AppInfoDataObject> dataObjects, Category category) {
        if (dataObjects == null || category == null) return null;

        List<AppInfoAdvData> advDataList = new ArrayList<>();
        for (AppInfoDataObject dataObject : dataObjects) {
            advDataList.add(toAdvData(dataObject, category));
        }

        // sort by the apps' positions in the category
        Collections.sort(advDataList, new Comparator<AppInfoAdvData>() {
            // Ascending by join position: positions 3, 1, 2 come out as 1, 2, 3.
            public int comparePositions(AppInfoAdvData one, AppInfoAdvData another) {
                return one.getCategoryJoinAppInfo().getPosition() - another.getCategoryJoinAppInfo().getPosition();
            }

            @Override
            public int compare(AppInfoAdvData o1, AppInfoAdvData o2) {
                return comparePositions(o1, o2);
            }
        });

        return advDataList;
    }

    /**
     * Passes the per-category flag to the store; saveCategoryApps reads it back to decide whether
     * stored positions override the server's.
     */
    @Override
    public void setAppOrderChanged(Long categoryId, boolean changed) {
        dao.setAppOrderChanged(categoryId, changed);
    }

    /**
     * Returns at once after queuing the request; the outcome reaches the listener later, on
     * Retrofit's callback thread.
     */
    @Override
    public void fetchAppContentList(final String versionNum, final AppContentListListener listener) {

        // Takes the shared default instance, so the base URL and Gson conversion come from
        // ServiceFactory's no-argument setup.
        apiService = ServiceFactory.getDefaultInstance().createService(ApiService.class);

        // Call the api to get application list from server
        apiService.getAppContentList(versionNum, "A").enqueue(new Callback<GetAppContentListResponseObject>() {
            @Override
            public void onResponse(Call<GetAppContentListResponseObject> call, Response<GetAppContentListResponseObject> response) {
                // Only a 2xx status with a parsed body counts as loaded. A missing body or a
                // non-2xx status is reported as a failure with an empty message.
                if (response.isSuccessful()) {
                    GetAppContentListResponseObject responseObject = response.body();

                    if (responseObject != null && listener != null) {
                        listener.onAppContentListLoaded(responseObject);
                    } else if (listener != null) {
                        listener.onAppContentListFailed("");
                    }

                } else {
                    listener.onAppContentListFailed("");
                }
            }

            @Override
            public void onFailure(Call<GetAppContentListResponseObject> call, Throwable error) {

                // Network and conversion errors land here; the throwable's message, which may be
                // null, becomes the failure text.
                if (listener != null) {
                    listener.onAppContentListFailed(error.getMessage());
                }
            }
        });
    }

    @Override
    public void submitEnquiry(String deviceId, String appId, Enquiry enquiry, final SendEmailListener listener) {

        // The base URL is read from a system property with a built-in fallback; getUrlInstance
        // reuses its cached setup while that URL stays the same.
        ApiService apiService = ServiceFactory.getUrlInstance(System.getProperty("masterapp.enquiry.url", "https://enquiry.example/app/")).createServiceForUrl(ApiService.class);

        // fastjson serialises the enquiry bean, and the body is sent as JSON with a UTF-8 charset.
        String json = JSON.toJSONString(enquiry);

        apiService.postEnquiry(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)).enqueue(new Callback<SendEmailResponseObject>() {
            @Override
            public void onResponse(Call<SendEmailResponseObject> call, Response<SendEmailResponseObject> response) {
                // Success needs both a 2xx status and a parsed body; any other case gives the
                // listener an empty failure message.
                if (response.isSuccessful()) {
                    SendEmailResponseObject responseObject = response.body();

                    if (responseObject != null) {
                        listener.onSendEmailSucceeded(responseObject);
                    } else {
                        listener.onSendEmailFailed("");
                    }

                } else {
                    listener.onSendEmailFailed("");
                }
            }

            @Override
            public void onFailure(Call<SendEmailResponseObject> call, Throwable error) {

                if (listener != null) {
                    listener.onSendEmailFailed(error.getMessage());
                }
            }
        });
    }

    @Override
    public void setCategoryOrderChanged(boolean changed) {
        // Stores the global flag that updateCategories reads to decide whether stored category
        // positions are kept.
        dao.setCategoryOrderChanged(changed);
    }

    /**
     * Syncs one category and its app list with the store, returning false if any step throws.
     * Joins already stored keep their ids, and joins for apps missing from the list are deleted.
     * When this category was reordered by the user, kept joins are renumbered from 1 in stored
     * order and new joins follow: stored positions 4 and 9 become 1 and 2, and a new app gets 3.
     */
    @Override
    public boolean saveCategoryApps(Category category, List<AppInfo> appInfoList) {
        try {

            List<AppInfoDataObject> originalAppInfoDataObjectList = new ArrayList<>();
            List<CategoryJoinAppInfo> originalCategoryJoinAppInfoList = new ArrayList<>();
            List<CategoryJoinAppInfo> updatedCategoryJoinAppInfoList = new ArrayList<>();
            Category dbCategory = dao.findCategoryByServerId(category.getServerID());

            boolean hasOrderChange = false;

            // A known category only lends its stored id and order flag; this method inserts a
            // category only when it is new and never re-saves a known one.
            if (dbCategory != null) {
                category.setId(dbCategory.getId());
                hasOrderChange = dao.isAppOrderChanged(dbCategory.getId());
            } else {
                // The incoming id is cleared before the insert so the store assigns one, and the
                // returned id is kept for linking joins.
                category.setId(null);
                category.setId(dao.insertCategory(category));
            }

            // Before we sync with database, first backup current category-app join records
            List<CategoryJoinAppInfo> dbCategoryJoinAppInfoList = dao.loadCategoryJoins(category);

            //
            // Iterate through the apps' list
            //
            for (AppInfo appInfo : appInfoList) {
                // Only the app row from the pair is used; the join is read through the same getter
                // that toDataPair uses.
                Pair<AppInfoDataObject, CategoryJoinAppInfo> pair = toDataPair(appInfo);
                AppInfoDataObject appInfoDataObject = pair.first;
                CategoryJoinAppInfo categoryJoinAppInfo = appInfo.getCategoryJoinAppInfo();

                AppInfoDataObject dbAppInfoDataObject = null;

                String appServerId = appInfoDataObject.getServerID();

                // A null or blank server id skips the lookup, so such an app is always inserted as
                // a new row.
                if (appServerId != null && !appServerId.trim().equals("")) {
                    dbAppInfoDataObject = dao.findAppInfo(appServerId);
                }

                if (dbAppInfoDataObject == null) {
                    // Not found this app info in our local database yet --> insert new one
                    appInfoDataObject.setId(null);
                    appInfoDataObject.setId(dao.insertAppInfo(appInfoDataObject));
                } else {
                    // Known apps are collected for one bulk save at the end. contains relies on
                    // AppInfoDataObject equality, so an app listed twice is saved once.
                    appInfoDataObject.setId(dbAppInfoDataObject.getId());
                    if (!(originalAppInfoDataObjectList.contains(appInfoDataObject)))
                        originalAppInfoDataObjectList.add(appInfoDataObject);
                }

                // Link the join record to the app and the category
                categoryJoinAppInfo.setAid(appInfoDataObject.getId());
                // Both stored ids must be on the join before it can be matched against the stored
                // join rows below.
                categoryJoinAppInfo.setCid(category.getId());


                CategoryJoinAppInfo dbCategoryJoinAppInfo = dao.findCategoryJoin(categoryJoinAppInfo.getCid(), categoryJoinAppInfo.getAid());
                // New joins get a null id and go to their own list, so that on a reorder they are
                // numbered after the kept ones.
                if (dbCategoryJoinAppInfo == null) {
                    categoryJoinAppInfo.setId(null);
                    updatedCategoryJoinAppInfoList.add(categoryJoinAppInfo);
                } else {
                    categoryJoinAppInfo.setId(dbCategoryJoinAppInfo.getId());
                    // With a user-set order, the stored position replaces the one that came from
                    // the server.
                    if (hasOrderChange) {
                        categoryJoinAppInfo.setPosition(dbCategoryJoinAppInfo.getPosition());
                    }
                    originalCategoryJoinAppInfoList.add(categoryJoinAppInfo);

                    // Striking matched joins from the loaded snapshot leaves only joins whose app
                    // is absent from the incoming list; matching uses join equality.
                    if (dbCategoryJoinAppInfoList.contains(dbCategoryJoinAppInfo))
                        dbCategoryJoinAppInfoList.remove(dbCategoryJoinAppInfo);
                }
            }

            // Join records left over belong to apps not in the given list, so delete them
            if (dbCategoryJoinAppInfoList != null && dbCategoryJoinAppInfoList.size() > 0) {
                dao.deleteCategoryJoins(dbCategoryJoinAppInfoList);
            }

            // Renew positions when order changed
            if (hasOrderChange) {
                // One counter runs across both loops, so new joins continue after the last kept
                // one.
                int position = 1;

                if (originalCategoryJoinAppInfoList.size() > 0) {
                    // sort positions of the existing category-app join records
                    Collections.sort(originalCategoryJoinAppInfoList, new Comparator<CategoryJoinAppInfo>() {
                        public int comparePositions(CategoryJoinAppInfo one, CategoryJoinAppInfo another) {
                            return one.getPosition() - another.getPosition();
                        }

                        @Override
                        public int compare(CategoryJoinAppInfo o1, CategoryJoinAppInfo o2) {
                            return comparePositions(o1, o2);
                        }
                    });

                    // renew positions
                    for (CategoryJoinAppInfo categoryJoinAppInfo : originalCategoryJoinAppInfoList) {
                        categoryJoinAppInfo.setPosition(position++);
                    }
                }

                if (updatedCategoryJoinAppInfoList.size() > 0) {
                    for (CategoryJoinAppInfo categoryJoinAppInfo : updatedCategoryJoinAppInfoList) {
                        categoryJoinAppInfo.setPosition(position++);
                    }
                }
            }

            // Without an order change, each join keeps the position supplied with the incoming
            // data. Kept and new joins are saved together, while only apps that already existed
            // are re-saved, since new ones were inserted inside the loop.
            originalCategoryJoinAppInfoList.addAll(updatedCategoryJoinAppInfoList);
            dao.saveAppInfos(originalAppInfoDataObjectList);

            dao.saveCategoryJoins(originalCategoryJoinAppInfoList);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean saveAppListVersion(String appListVersion) {

        try {
            AppListInfo appListInfo = dao.loadAppList();

            if (appListInfo == null) {
                appListInfo = new AppListInfo();

                appListInfo.setId(1L);
                appListInfo.setAppListVersion(appListVersion);
                appListInfo.setOrderChange(0);
                appListInfo.setLastUpdateDate(DateUtils.getTimestamp());
            } else {
                appListInfo.setAppListVersion(appListVersion);
            }
            dao.saveAppList(appListInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }


    @Override
    public boolean saveCategoryOrder(List<Category> categories) {

        try {
            int position = 1;
            for (Category e : categories) {
                // Categories without a position take their default one, the others are numbered in order
                if (e.getPosition() == null || e.getPosition() == 0) {
                    e.setPosition(e.getDefault_position());
                } else {
                    e.setPosition(position);
                }
                position++;
            }

            dao.saveCategories(categories);

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public List<Pair<Category, List<AppInfo>>> getCategoryGroups() {
        try {
            List<Category> categoryList = loadCategories();
            List<Pair<Category, List<AppInfo>>> categoryGroups = new ArrayList<>();

            for (Category category : categoryList) {
                List<AppInfoAdvData> advDataList = buildAdvData(category.getAppInfoDataObjectList(), category);
                List<AppInfo> appInfoList = convertAdvData(advDataList);

                categoryGroups.add(new Pair<Category, List<AppInfo>>(category, appInfoList));
            }

            return categoryGroups;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean saveApps(List<AppInfo> appInfoList) {

        try {
            List<AppInfoDataObject> appDataObjectList = new ArrayList<>();
            List<CategoryJoinAppInfo> categoryJoinAppInfoList = new ArrayList<>();

            int position = 1;
            for (AppInfo e : appInfoList) {
                Pair<AppInfoDataObject, CategoryJoinAppInfo> appAndJoinPair = toDataPair(e);
                AppInfoDataObject appDataObject = appAndJoinPair.first;
                CategoryJoinAppInfo categoryJoinAppInfo = appAndJoinPair.second;

                AppInfoDataObject dbAppInfoDataObject = dao.findAppInfo(e.getServerID());

                if (dbAppInfoDataObject != null) {
                    appDataObject.setId(dbAppInfoDataObject.getId());

                    // Make sure this data is exclusive
                    if (!appDataObjectList.contains(appDataObject))
                        appDataObjectList.add(appDataObject);
                } else {
                    appDataObject.setId(dao.insertAppInfo(appDataObject));
                }

                // Only the app id is set here; the join's category id must already be filled in,
                // since it is used for the lookup below.
                categoryJoinAppInfo.setAid(appDataObject.getId());

                CategoryJoinAppInfo dbCategoryJoinAppInfo = dao.findCategoryJoin(categoryJoinAppInfo.getCid(), categoryJoinAppInfo.getAid());
                if (dbCategoryJoinAppInfo == null) {
                    categoryJoinAppInfo.setId(null);
                } else {
                    categoryJoinAppInfo.setId(dbCategoryJoinAppInfo.getId());
                }
                categoryJoinAppInfo.setPosition(position);
                categoryJoinAppInfoList.add(categoryJoinAppInfo);

                position++;
            }

            dao.saveAppInfos(appDataObjectList);
            dao.saveCategoryJoins(categoryJoinAppInfoList);

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;

    }

    @Override
    public void refresh() {
        List<Pair<Category, List<AppInfo>>> categoryGroups = getCategoryGroups();
        App.getAppInfoStore().setGroups(categoryGroups);
    }


    @Override
    public boolean updateCategories(List<Category> categories) {

        try {
            // When the user changed the order, the positions stored in the database are kept
            boolean isOrderChanged = dao.isCategoryOrderChanged();

            List<Category> databaseCategories = loadCategories();
            List<Category> newCategories = new ArrayList<>();
            int categorySize = categories.size();

            // When loading failed and gave null, merging is skipped and the incoming list is saved
            // as it is.
            if(databaseCategories != null) {
                Iterator<Category> iterator = categories.iterator();
                while(iterator.hasNext()){
                    Category category = iterator.next();
                    String name = category.getServerID();

                    Category dbCategory = dao.findCategoryByServerId(name);
                    if(dbCategory != null){
                        category.setId(dbCategory.getId());
                        category.setOrderChange(dbCategory.getOrderChange());

                        if(isOrderChanged) {
                            category.setPosition(dbCategory.getPosition());
                        }

                        // Removal uses Category equality, so the leftover stored list ends up
                        // holding only categories the server no longer sends.
                        databaseCategories.remove(dbCategory);
                    }else{
                        category.setId(null);
                        category.setOrderChange(0);

                        newCategories.add(category);
                        // Removing through the iterator lets a new category leave the list while
                        // it is being walked.
                        iterator.remove();
                    }
                }

                // Database categories left over are not in the given list:
                // their ids go to the new categories, then they are deleted
                if(databaseCategories.size() > 0) {
                    if(newCategories.size() > 0) {
                        // Pairs leftovers and new categories by index: with 3 leftovers and 2 new
                        // categories, the new ones take the first two leftover ids and the third
                        // id is not passed on.
                        for (int i = 0; i < databaseCategories.size(); i++) {
                            if (i < newCategories.size())
                                newCategories.get(i).setId(databaseCategories.get(i).getId());
                            else
                                break;
                        }
                    }

                    // Leftover category rows and their join rows are removed through
                    // deleteCategories after the id hand-over.
                    deleteCategories(databaseCategories);
                }

                // order the known categories by position
                Collections.sort(categories, new Comparator<Category>() {
                    public int comparePositions(Category one, Category another) {
                        return one.getPosition() - another.getPosition();
                    }

                    @Override
                    public int compare(Category o1, Category o2) {
                        return comparePositions(o1, o2);
                    }
                });

                // Renumbering only happens after a user reorder: known categories sorted at
                // positions 2 and 5 plus one new category become 1, 2 and 3. Otherwise every
                // category keeps the position it already has.
                if(isOrderChanged){
                    // number the known categories first, then the new ones
                    int position = 1;
                    for(Category category: categories){
                        category.setPosition(position);
                        position++;
                    }

                    for(Category category: newCategories){
                        category.setPosition(position);
                        position++;
                    }
                }

                // New categories go after the sorted known ones, so the saved list holds both
                // groups.
                categories.addAll(newCategories);
            }

            dao.saveCategories(categories);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public String getAppListVersion() {
        String appListVersion;
        try {
            AppListInfo appListInfo = dao.loadAppList();

            if (appListInfo != null) {
                appListVersion = appListInfo.getAppListVersion();
            } else {
                appListVersion = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            appListVersion = null;
        }

        return appListVersion;
    }

    @Override
    public List<AppInfo> convertAdvData(List<AppInfoAdvData> advDataList) {
        List<AppInfo> appInfoList = new ArrayList<>();

        // convert adv data into simple entity
        for (AppInfoAdvData advData : advDataList) {
            appInfoList.add(toAppInfo(advData));
        }

        return appInfoList;
    }

    /**
     * Seeds the store from bundled data. It copies the asset folder into app files, saves
     * categories and then apps from their CSV files, and records the list version as the string 0.
     * Returns false if either file yields nothing, a save fails or an exception is thrown;
     * categories saved before a later failure stay saved.
     */
    public boolean loadDefaultData() {

        try {
            AppDataFiles.copyAssetsDir("datasource", AppDataFiles.getFilesDirPath());

            List<Category> categoryList = AppDataFiles.readCategoriesCsv(AppDataFiles.getFilesDirPath() + "/default_category_0.csv");
            if (categoryList != null && categoryList.size() > 0) {
                if (!saveCategoryOrder(categoryList))
                    return false;
            } else
                return false;

            List<AppInfo> appInfoList = AppDataFiles.readAppInfoCsv(AppDataFiles.getFilesDirPath() + "/default_appinfo_0.csv");
            if (appInfoList != null && appInfoList.size() > 0) {
                boolean saved = saveApps(appInfoList);
                if (saved) {
                    // update app list status
                    saved = saveAppListVersion("0");
                }

                return saved;
            } else
                return false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes each category row, then the join rows loaded for it. The first exception stops the
     * loop and returns false, leaving later categories untouched.
     */
    public boolean deleteCategories(List<Category> categories) {

        try {
            // Delete those categories and their joins
            for (Category category : categories) {
                dao.deleteCategory(category);
                dao.deleteCategoryJoins(dao.loadCategoryJoins(category));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Seeds data only when the stored list version is null or blank, and prints the outcome to
     * standard output.
     */
    public void initDefaultDataIfEmpty() {

        if (StringUtils.isBlank(getAppListVersion())) {
            // Load the default data
            boolean initialized = loadDefaultData();
            System.out.print(initialized);
        }

    }

}
