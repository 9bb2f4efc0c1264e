package com.alrarex.masterapp.listener;

import com.alrarex.masterapp.listener.base.BaseListener;

public interface VersionListener extends BaseListener{
    /**
     * Both callbacks receive the label text: the app version, and the content version.
     */
    void onAppVersionLoaded(String version);
    void onCmsVersionLoaded(String version);
}
