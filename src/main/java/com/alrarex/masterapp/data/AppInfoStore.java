/*
 * Keeps the in-memory model behind a grouped app list: ordered category-to-apps groups, installed
 * apps keyed by package name, and a second package map that only setGroups fills. The constructor
 * loads categories through AppRepositoryImpl, converts each one with buildAdvData and
 * convertAdvData, and marks the installed apps with their launch intent. Index-based accessors
 * check bounds and return null or -1 instead of throwing. setGroups replaces every group and posts
 * RefreshUIEvent, while replaceChild and updateApp keep the maps in step with single edits. The
 * group list is static, so every store instance reads and writes the same groups.
 */
package com.alrarex.masterapp.data;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.AppInfoAdvData;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.eventbus.RefreshUIEvent;
import com.alrarex.masterapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppInfoStore {
    private AppDataSource dataSource;
    /**
     * installedApps: Hold all the apps that installed in the phone.
     * The key of this Map is PkgName
     */
    private HashMap<String, AppInfo> installedApps = null;

    /**
     * allApps: Hold all the apps which is belongs to Master apps(put in category),
     * regardless whether it is installed in the phone. The key of this Map is PkgName
     */
    private final HashMap<String, AppInfo> allApps = new HashMap<>();

    /**
     * categoryGroups: Hold the map category <-> apps.
     */
    private static final List<Pair<Category, List<AppInfo>>> categoryGroups = new LinkedList<>();

    /**
     * Null categories and categories whose converted app list is null are skipped. A null or empty
     * category list leaves no groups. The groups are shared by all stores, so a new store replaces
     * those of the one before.
     */
    public AppInfoStore(HashMap<String, AppInfo> installedApps) {
        // The map is kept by reference, so updateApp changes the caller's map as well.
        this.installedApps = installedApps;
        dataSource = new AppRepositoryImpl();
        // Clearing first stops groups from an earlier store from mixing with the newly loaded
        // ones.
        categoryGroups.clear();

        List<Category> categories = dataSource.loadCategories();
        if (categories != null && categories.size() > 0) {
            if (categoryGroups != null) {
                for (Category category : categories) {
                    if (category != null) {
                        List<AppInfoAdvData> advData = dataSource.buildAdvData(category.getAppInfoDataObjectList(), category);
                        List<AppInfo> apps = dataSource.convertAdvData(advData);
                        if (apps != null) {
                            // Installed state and intent are set before the group is stored, so
                            // readers see marked apps.
                            markInstalled(apps);
                            categoryGroups.add(new Pair<>(category, apps));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null with a warning when the group index is outside 0..count-1 or the group is null.
     * The child index is then checked against that group's list; with 3 groups, for example, group
     * index 3 is rejected.
     */
    public AppInfo getAppInfo(int groupAdapterPosition, int childAdapterPosition) {
        if (groupAdapterPosition < 0 || getGroupCount() < 0 || groupAdapterPosition >= getGroupCount()
                || categoryGroups.get(groupAdapterPosition) == null) {
            Log.w("Warning", "Warning - group position [" + groupAdapterPosition + "]is out of bounds,list size is [" + getGroupCount() + "]" + ", please check the data");
            return null;
        }
        List<AppInfo> appInfoList = categoryGroups.get(groupAdapterPosition).second;
        if (childAdapterPosition < 0 || appInfoList == null || childAdapterPosition >= appInfoList.size()) {
            Log.w("Warning", "Warning - cannot get the appinfo in child position [" + childAdapterPosition + "], please check the data");
            return null;
        }
        return appInfoList.get(childAdapterPosition);
    }

    public HashMap<String, AppInfo> getInstalledApps() {
        return installedApps;
    }

    public int getGroupCount() {
        if (categoryGroups == null) {
            return -1;
        }
        return categoryGroups.size();
    }

    /**
     * Flattens the groups in order and, as a side effect, renumbers each app's join position
     * starting at 1 within its own group. Groups of 2 and 3 apps get positions 1,2,1,2,3. Every
     * app must have a join object.
     */
    public List<AppInfo> getAllApps() {
        List<AppInfo> appList = new ArrayList<>();
        if (categoryGroups != null && categoryGroups.size() > 0) {
            for (Pair<Category, List<AppInfo>> group : categoryGroups) {
                int position = 1;
                for (AppInfo app : group.second) {
                    app.getCategoryJoinAppInfo().setPosition(position++);
                    appList.add(app);
                }
            }
        }

        return appList;
    }

    /**
     * Renumbers positions the same way for one group. A negative index or an empty store gives an
     * empty list.
     */
    public List<AppInfo> getAppsInGroup(int groupAdapterPosition) {
        List<AppInfo> appList = new ArrayList<>();
        if (categoryGroups != null && categoryGroups.size() > 0 && groupAdapterPosition >= 0) {
            int position = 1;
            for (AppInfo app : categoryGroups.get(groupAdapterPosition).second) {
                app.getCategoryJoinAppInfo().setPosition(position++);
                appList.add(app);
            }

        }
        return appList;
    }

    /**
     * The new app goes in at the same index, so order is kept. Invalid positions are only logged
     * and nothing changes.
     */
    public void replaceChild(int groupAdapterPosition, int childAdapterPosition, AppInfo replacedAppInfo) {
        if (groupAdapterPosition < 0 || getGroupCount() < 0 || groupAdapterPosition >= getGroupCount()) {
            Log.w("Warning", "Warning - group position [" + groupAdapterPosition + "]is out of bounds,list size is [" + getGroupCount() + "]" + ", please check the data");
            return;
        }
        if (categoryGroups != null && categoryGroups.get(groupAdapterPosition) != null) {
            List<AppInfo> appInfoList = categoryGroups.get(groupAdapterPosition).second;
            if (appInfoList != null) {
                if (childAdapterPosition < 0 || childAdapterPosition >= appInfoList.size()) {
                    Log.w("Warning", "Warning - child position [" + childAdapterPosition + "]is out of bounds,list size is [" + appInfoList.size() + "]" + ", please check the data");
                } else {
                    appInfoList.remove(childAdapterPosition);
                    appInfoList.add(childAdapterPosition, replacedAppInfo);

                    //Update the appInfo in appInfoStore
                    if (replacedAppInfo != null && replacedAppInfo.getPkgName() != null) {
                        updateApp(replacedAppInfo.getPkgName(), replacedAppInfo);
                    }
                }
            }
        }
    }

    /**
     * Both collections are cleared and then rebuilt from the caller's pairs, which are stored as
     * they are. A null argument does nothing and posts no event.
     */
    public void setGroups(List<Pair<Category, List<AppInfo>>> groups) {
        if (categoryGroups != null && allApps != null && groups != null) {
            categoryGroups.clear();
            allApps.clear();
            for (Pair<Category, List<AppInfo>> group : groups) {
                for (AppInfo app : group.second) {
                    String pkgName = StringUtils.trimChar(app.getPkgName(), '"');
                    // The lookup uses the name with double quotes trimmed. An installed app then
                    // takes the installed entry's name, so its allApps key matches the
                    // installedApps key. An app that is not installed keeps its original name as
                    // the key.
                    if (this.isInstalled(pkgName)) {
                        AppInfo installedApp = getInstalledApps().get(pkgName);
                        if (installedApp != null) {
                            app.setIntent(installedApp.getIntent());
                            app.setInstall(true);
                            app.setPkgName(installedApp.getPkgName());
                        }
                    }
                    allApps.put(app.getPkgName(), app);
                }
                categoryGroups.add(group);
            }

            EventBus.getDefault().post(new RefreshUIEvent(groups));
        }
    }

    /**
     * Returns -1 for an index past the end, a null group or a null app list.
     */
    public int getChildCount(int groupAdapterPosition) {
        if (categoryGroups == null || groupAdapterPosition >= categoryGroups.size()) {
            return -1;
        }
        List<AppInfo> appInfoList = null;
        if (categoryGroups.get(groupAdapterPosition) == null) {
            return -1;
        } else {
            appInfoList = categoryGroups.get(groupAdapterPosition).second;
        }
        return appInfoList != null ? appInfoList.size() : -1;
    }

    public boolean isInstalled(String pkgName) {
        return installedApps != null && installedApps.get(pkgName) != null;
    }

    /**
     * The presence of an intent decides installed state. An existing entry with no intent is
     * removed, a new name with an intent is added, and an existing entry with an intent is
     * replaced; with neither, nothing changes. allApps is only updated for names it already holds,
     * never added to. Returns false only for a null or blank name or a null app.
     */
    public boolean updateApp(String pkgName, AppInfo appInfo) {
        if (pkgName == null || appInfo == null || pkgName.trim().equals("")) {
            return false;
        }
        if (installedApps != null) {
            if (installedApps.get(pkgName) != null && appInfo.getIntent() == null) {
                installedApps.remove(pkgName);
            } else if (installedApps.get(pkgName) == null && appInfo.getIntent() != null) {
                installedApps.put(pkgName, appInfo);
            } else if (installedApps.get(pkgName) != null && appInfo.getIntent() != null) {
                installedApps.remove(pkgName);
                installedApps.put(pkgName, appInfo);
            }
        }

        if (allApps != null && allApps.get(pkgName) != null) {
            allApps.remove(pkgName);
            allApps.put(pkgName, appInfo);
        }

        return true;
    }

    /**
     * Returns null rather than an empty list when there are no groups, with categories in group
     * order.
     */
    public List<Category> getCategories() {
        List<Category> categories = null;
        if (categoryGroups != null && categoryGroups.size() > 0) {
            categories = new ArrayList<>();
            for (Pair<Category, List<AppInfo>> pair : categoryGroups) {
                categories.add(pair.first);
            }
        }
        return categories;
    }

    /**
     * Only ever sets the install flag to true and never clears it. Apps with an empty package name
     * are skipped.
     */
    public void markInstalled(List<AppInfo> appInfoList) {
        if (installedApps == null || appInfoList == null) {
            return;
        }
        if (appInfoList.size() == 0) {
            return;
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            AppInfo appInfo = appInfoList.get(i);
            String pkgName = appInfo.getPkgName();
            if (!TextUtils.isEmpty(pkgName)) {
                AppInfo installedApp = installedApps.get(pkgName);
                if (installedApp != null) {
                    appInfo.setInstall(true);
                    appInfo.setIntent(installedApp.getIntent());
                }
            }
        }
    }

    /**
     * Uses the same bounds rule as getAppInfo and returns null for a null group.
     */
    public Category getCategory(int groupAdapterPosition) {
        if (groupAdapterPosition < 0 || getGroupCount() < 0 || groupAdapterPosition >= getGroupCount()) {
            Log.w("Warning", "Warning - group position [" + groupAdapterPosition + "]is out of bounds,list size is [" + getGroupCount() + "]" + ", please check the data");
            return null;
        }

        Pair<Category, List<AppInfo>> group = categoryGroups.get(groupAdapterPosition);
        return group != null ? group.first : null;
    }
}
