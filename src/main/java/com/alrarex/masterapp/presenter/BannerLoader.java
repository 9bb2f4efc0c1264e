/*
 * Contract with one call, load, that starts a banner fetch.
 */
package com.alrarex.masterapp.presenter;

public interface BannerLoader {
    void load();
}
