/*
 * Plain nested holders for one content-list response: a result code and message plus a payload,
 * whose content list pairs each category record with the app records under it, and each app record
 * holds an icons-path object with two file paths. No type here has logic or checks; every getter
 * returns the field exactly as stored. Unset object and String fields read as null, and unset int
 * and long fields read as 0. Lists are kept and returned by reference, so a caller that changes a
 * returned list changes this object.
 */
package com.alrarex.masterapp.entity.response;

import java.util.List;

public class GetAppContentListResponseObject {

    /**
     * Null until set, so a reader of getPayload().getContentList() must check both steps for null.
     */
    private PayloadBean payload;
    /**
     * Kept as text; nothing in these classes compares it or turns a failing code into an error.
     */
    private String resultCode;
    private String resultMsg;

    public PayloadBean getPayload() {
        return payload;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Static nested, like every bean below, so each can be created on its own without an instance
     * of the enclosing class.
     */
    public static class PayloadBean {

        /**
         * Stored raw; nothing here joins this prefix with the file paths held in IconsPathBean.
         */
        private String imagePathPrefix;
        /**
         * Held as a String, not a number, so no ordering or arithmetic on versions happens in this
         * class.
         */
        private String versionCode;
        /**
         * Entries stay in the order they were set; nothing here sorts them by a category's
         * displaySeq.
         */
        private List<ContentListBean> contentList;

        public String getImagePathPrefix() {
            return imagePathPrefix;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public void setImagePathPrefix(String imagePathPrefix) {
            this.imagePathPrefix = imagePathPrefix;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }

        /**
         * Ties one category record to the app records listed under it. The two fields are set
         * independently and nothing checks that the apps belong to that category.
         */
        public static class ContentListBean {

            private CategoryInfoBean categoryInfo;
            /**
             * May be null or empty when the entry carries no apps; callers iterating it must allow
             * for both.
             */
            private List<AppListBean> appList;

            public CategoryInfoBean getCategoryInfo() {
                return categoryInfo;
            }

            public List<AppListBean> getAppList() {
                return appList;
            }

            public void setCategoryInfo(CategoryInfoBean categoryInfo) {
                this.categoryInfo = categoryInfo;
            }

            public void setAppList(List<AppListBean> appList) {
                this.appList = appList;
            }

            /**
             * Category record as delivered: two timestamps, a display sequence, an id, names in
             * two languages, a remark and a status.
             */
            public static class CategoryInfoBean {

                /**
                 * Both timestamps are plain longs with no unit conversion, so their unit is
                 * whatever the source supplied.
                 */
                private long createTimestamp;
                /**
                 * Reads 0 when never set, so such entries tie with any entry whose sequence really
                 * is 0.
                 */
                private int displaySeq;
                /**
                 * Kept as a String, whereas CategoryAdapter keys its maps by a Long category id
                 * from Category.getId().
                 */
                private String id;
                private String nameEn;
                private String nameZh;
                private String remark;
                /**
                 * Status is free text here; no value is checked or mapped to a state.
                 */
                private String status;
                private long updateTimestamp;

                public long getCreateTimestamp() {
                    return createTimestamp;
                }

                public int getDisplaySeq() {
                    return displaySeq;
                }

                public String getId() {
                    return id;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public String getNameZh() {
                    return nameZh;
                }

                public String getRemark() {
                    return remark;
                }

                public String getStatus() {
                    return status;
                }

                public long getUpdateTimestamp() {
                    return updateTimestamp;
                }

                public void setCreateTimestamp(long createTimestamp) {
                    this.createTimestamp = createTimestamp;
                }

                public void setDisplaySeq(int displaySeq) {
                    this.displaySeq = displaySeq;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

                public void setNameZh(String nameZh) {
                    this.nameZh = nameZh;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setUpdateTimestamp(long updateTimestamp) {
                    this.updateTimestamp = updateTimestamp;
                }
            }

            /**
             * App record as delivered. Flag-like fields such as appInstallFlag, latest and topApp
             * are Strings rather than booleans, so any text is accepted and nothing here
             * interprets it.
             */
            public static class AppListBean {

                private String appId;
                private String appInstallFlag;
                /**
                 * An int that reads 0 when the field was never set.
                 */
                private int appProfileId;
                private String businessOwner;
                private String businessUser;
                /**
                 * Like the category's sequence, this defaults to 0 and is not used for ordering in
                 * this class.
                 */
                private int displaySeq;
                /**
                 * Null when no icon object was set, so reading getIconsPath().getFile1Path() needs
                 * a null check first.
                 */
                private IconsPathBean iconsPath;
                private String latest;
                private String nameEn;
                private String nameZh;
                private String platformId;
                private String remark;
                private String status;
                /**
                 * Stored exactly as given, without any joining or checking.
                 */
                private String storePath;
                private String topApp;
                private String version;

                public String getAppId() {
                    return appId;
                }

                public String getAppInstallFlag() {
                    return appInstallFlag;
                }

                public int getAppProfileId() {
                    return appProfileId;
                }

                public String getBusinessOwner() {
                    return businessOwner;
                }

                public String getBusinessUser() {
                    return businessUser;
                }

                public int getDisplaySeq() {
                    return displaySeq;
                }

                public IconsPathBean getIconsPath() {
                    return iconsPath;
                }

                public String getLatest() {
                    return latest;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public String getNameZh() {
                    return nameZh;
                }

                public String getPlatformId() {
                    return platformId;
                }

                public String getRemark() {
                    return remark;
                }

                public String getStatus() {
                    return status;
                }

                public String getStorePath() {
                    return storePath;
                }

                public String getTopApp() {
                    return topApp;
                }

                public String getVersion() {
                    return version;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public void setAppInstallFlag(String appInstallFlag) {
                    this.appInstallFlag = appInstallFlag;
                }

                public void setAppProfileId(int appProfileId) {
                    this.appProfileId = appProfileId;
                }

                public void setBusinessOwner(String businessOwner) {
                    this.businessOwner = businessOwner;
                }

                public void setBusinessUser(String businessUser) {
                    this.businessUser = businessUser;
                }

                public void setDisplaySeq(int displaySeq) {
                    this.displaySeq = displaySeq;
                }

                public void setIconsPath(IconsPathBean iconsPath) {
                    this.iconsPath = iconsPath;
                }

                public void setLatest(String latest) {
                    this.latest = latest;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

                public void setNameZh(String nameZh) {
                    this.nameZh = nameZh;
                }

                public void setPlatformId(String platformId) {
                    this.platformId = platformId;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setStorePath(String storePath) {
                    this.storePath = storePath;
                }

                public void setTopApp(String topApp) {
                    this.topApp = topApp;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                /**
                 * Holds two icon file paths as plain strings; neither is preferred or checked
                 * here, and either may be null.
                 */
                public static class IconsPathBean {

                    private String file1Path;
                    private String file2Path;

                    public String getFile1Path() {
                        return file1Path;
                    }

                    public String getFile2Path() {
                        return file2Path;
                    }

                    public void setFile1Path(String file1Path) {
                        this.file1Path = file1Path;
                    }

                    public void setFile2Path(String file2Path) {
                        this.file2Path = file2Path;
                    }
                }
            }
        }
    }
}
