package com.alrarex.masterapp.listener;

import com.alrarex.masterapp.listener.base.BaseListener;

public interface PackageChangeListener extends BaseListener{
    /**
     * Both callbacks receive only the package name and no AppInfo.
     */
    void onPackageAdded(String packageName);
    void onPackageRemoved(String packageName);
}
