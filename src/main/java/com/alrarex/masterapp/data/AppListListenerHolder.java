package com.alrarex.masterapp.data;

import com.alrarex.masterapp.data.listener.BannerImageListener;

/**
 * Lets a component receive a BannerImageListener after it is constructed.
 */
public interface AppListListenerHolder {
    void setListener(BannerImageListener listener);
}
