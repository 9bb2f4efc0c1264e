package com.alrarex.masterapp.presenter.impl;

import com.alrarex.masterapp.data.BannerRepository;
import com.alrarex.masterapp.data.listener.BannerImageListener;
import com.alrarex.masterapp.data.repository.AdBannerRepository;
import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.entity.eventbus.LoadADBanner;
import com.alrarex.masterapp.presenter.BannerLoader;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.LocaleManager;

import org.greenrobot.eventbus.EventBus;

public class AdBannerLoader implements BannerLoader {
    private BannerRepository bannerRepository = new AdBannerRepository();

    private void fetchBanners() {
        try {
            // Each load passes a fresh listener. Banners arrive later through
            // onBannerImageSaved, not as a result of this call.
            bannerRepository.fetchBanner(new BannerImageListener() {
                @Override
                public void onBannerImageSaved(String imagePath, ADBannerObject bannerObject) {
                    if (bannerObject != null && LocaleManager.getInstance() != null) {
                        // Only keep banners matching the current app language
                        if (bannerObject.getLang().equalsIgnoreCase("en") && LocaleManager.isEnglish() || bannerObject.getLang().equalsIgnoreCase("ch") && LocaleManager.isChinese()) {
                            // Banners are keyed by image path, so a repeated path replaces the
                            // earlier banner instead of adding one.
                            AdBannerCache.getInstance().getFetchedBanners().put(imagePath, bannerObject);
                            // LoadADBanner is posted only when the merge brought in a key that was
                            // not already current.
                            if (AdBannerCache.mergeFetchedBanners()) {
                                EventBus.getDefault().post(new LoadADBanner());
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void load() {
        fetchBanners();
    }
}
