/*
 * Extends the stored app record with display state: title, icon drawable or resource id, label,
 * intent, item type, and installed and enabled flags. Each constructor fills a different subset,
 * so unset fields keep Java defaults (null, 0, false). The type field backs both getType and
 * getItemType, and both setType and setItemType. The description is kept in AppInfo's own field
 * rather than the inherited one.
 */
package com.alrarex.masterapp.entity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo extends AppInfoAdvData{

    private String title;
    /**
     * Shadows the inherited description; the overrides below read and write only this field, so
     * the copy constructor's setDescription call stores here.
     */
    private String description;
    private Intent intent;
    private Drawable appIcon;
    private int appIconRes;
    protected String appLabel;
    private int type;
    private boolean isInstall = false;
    private boolean enable;

    public AppInfo() {
    }

    public AppInfo(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Copies the stored fields and category links from an AppInfoAdvData; display fields stay at
     * their defaults and no DAO session is copied, so getCategoryList on the copy throws
     * DaoException until __setDaoSession is called.
     */
    public AppInfo(AppInfoAdvData appInfoAdvData){
        setId(appInfoAdvData.getId());
        setServerID(appInfoAdvData.getServerID());
        setChineseName(appInfoAdvData.getChineseName());
        setEnglishName(appInfoAdvData.getEnglishName());
        setPkgName(appInfoAdvData.getPkgName());
        setIconUrl(appInfoAdvData.getIconUrl());
        setIconPath(appInfoAdvData.getIconPath());
        setDescription(appInfoAdvData.getDescription());
        setVersion(appInfoAdvData.getVersion());
        setIsNew(appInfoAdvData.getIsNew());
        setCategory(appInfoAdvData.getCategory());
        setCategoryJoinAppInfo(appInfoAdvData.getCategoryJoinAppInfo());
    }

    /**
     * Of the data object, only chineseName is copied; id and pkgName come from the separate
     * arguments.
     */
    public AppInfo(AppInfoDataObject appInfoDataObject, Long id, int appIconRes, String pkgName, int type) {

        setChineseName(appInfoDataObject.getChineseName());
        setId(id);
        this.appIconRes = appIconRes;
        setPkgName(pkgName);
        this.type = type;
    }

    public AppInfo(Long id, int appIconRes, String pkgName, int type) {
        setId(id);
        this.appIconRes = appIconRes;
        setPkgName(pkgName);
        this.type = type;
    }

    public AppInfo(int appIconRes, String pkgName) {
        this.appIconRes = appIconRes;
        setPkgName(pkgName);
    }

    public AppInfo(int appIconRes, String pkgName, int type) {
        this.appIconRes = appIconRes;
        setPkgName(pkgName);
        this.type = type;
    }

    /**
     * id and pkgName stay null.
     */
    public AppInfo(int type, int appIconRes, String appLabel) {
        this.type = type;
        this.appIconRes = appIconRes;
        this.appLabel = appLabel;
    }


    public Drawable getAppIcon() {
        return appIcon;
    }

    public int getAppIconRes() {
        return appIconRes;
    }

    public String getAppLabel() {
        return appLabel;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getType(){
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same value as getType; both names read the one type field.
     */
    public int getItemType() {
        return type;
    }

    public Boolean getInstall() {
        return isInstall;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppIconRes(int appIconRes) {
        this.appIconRes = appIconRes;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Unboxes its argument, so a null Boolean throws NullPointerException.
     */
    public void setInstall(Boolean install) {
        isInstall = install;
    }

    public void setInstall(boolean install) {
        isInstall = install;

    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type){
        this.type = type;
    }
}
