package com.alrarex.masterapp.data;

import com.alrarex.masterapp.data.listener.BannerImageListener;

/**
 * Fetches a banner and hands its saved image to the listener.
 */
public interface BannerRepository {
    void fetchBanner(BannerImageListener listener);
}
