/*
 * Callback that receives the saved banner image's file path together with its banner object.
 */
package com.alrarex.masterapp.data.listener;

import com.alrarex.masterapp.entity.ADBannerObject;

public interface BannerImageListener {
    void onBannerImageSaved(String imagePath, ADBannerObject adBannerObject);
}
