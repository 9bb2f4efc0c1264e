/*
 * Adds a Category link and a CategoryJoinAppInfo link to the stored app record.
 */
package com.alrarex.masterapp.entity;

public class AppInfoAdvData extends AppInfoDataObject{
    private Category category;
    private CategoryJoinAppInfo categoryJoinAppInfo;

    public AppInfoAdvData(){

    }

    /**
     * Copies the ten scalar columns, id included, from a data object; the category links, the
     * cached category list and the DAO session are not copied, so the new object starts detached.
     */
    public AppInfoAdvData(AppInfoDataObject appInfoDataObject){
        setId(appInfoDataObject.getId());
        setServerID(appInfoDataObject.getServerID());
        setChineseName(appInfoDataObject.getChineseName());
        setEnglishName(appInfoDataObject.getEnglishName());
        setPkgName(appInfoDataObject.getPkgName());
        setIconUrl(appInfoDataObject.getIconUrl());
        setIconPath(appInfoDataObject.getIconPath());
        setDescription(appInfoDataObject.getDescription());
        setVersion(appInfoDataObject.getVersion());
        setIsNew(appInfoDataObject.getIsNew());
    }

    public Category getCategory() {
        return category;
    }

    public CategoryJoinAppInfo getCategoryJoinAppInfo() {
        return categoryJoinAppInfo;
    }

    /**
     * Setting this does not touch the lazily loaded categoryList inherited from the data object.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategoryJoinAppInfo(CategoryJoinAppInfo categoryJoinAppInfo) {
        this.categoryJoinAppInfo = categoryJoinAppInfo;
    }
}
