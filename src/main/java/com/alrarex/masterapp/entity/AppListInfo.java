package com.alrarex.masterapp.entity;

/**
 * greenDAO entity for the app list: the stored content version, whether the user changed the
 * category order (orderChange 1) and when it was created.
 */
public class AppListInfo {
    private Long id;
    private String appListVersion;
    private Integer orderChange;
    private Long lastUpdateDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppListVersion() {
        return appListVersion;
    }

    public void setAppListVersion(String appListVersion) {
        this.appListVersion = appListVersion;
    }

    public Integer getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(Integer orderChange) {
        this.orderChange = orderChange;
    }

    public Long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
