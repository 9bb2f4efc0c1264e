package com.alrarex.masterapp.presenter.impl;

import android.content.pm.PackageInfo;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.listener.VersionListener;
import com.alrarex.masterapp.listener.base.BaseListener;
import com.alrarex.masterapp.presenter.SettingsPresenter;
import com.alrarex.masterapp.util.StringUtils;

public class SettingsPresenterImpl implements SettingsPresenter
{
    private VersionListener view;
    private AppDataSource repository;

    @Override
    public void showAppVersion() {
        try {
            // Any failure reading package info reports an empty string instead.
            PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // The version_name string and a space go in front of versionName.
            version = App.getContext().getString(R.string.version_name) + " " + version;
            if (view != null) {
                view.onAppVersionLoaded(version);
            }
        } catch (Exception ex) {
            if (view != null) {
                view.onAppVersionLoaded("");
            }
        }
    }

    @Override
    public void attachView(BaseListener view) {
        // The repository is created only here, so showCmsVersion does nothing until a view is
        // attached. The view must be a VersionListener, or the cast throws.
        this.view = (VersionListener) view;
        repository = new AppRepositoryImpl();
    }

    @Override
    public void showCmsVersion() {
        if (repository != null) {
            // The stored content version is shown. A blank version shows nothing.
            String version = repository.getAppListVersion();
            if (!StringUtils.isBlank(version)) {
                version = App.getContext().getString(R.string.CMSversion_name) + " " + version;
                view.onCmsVersionLoaded(version);
            }
        }
    }
}
