/*
 * Holds one process-wide banner cache with two insertion-ordered maps keyed by image path:
 * fetchedBanners, filled as images arrive, and currentBanners, the merged set. A static Timer
 * polls the loader every 5 seconds while the home screen is resumed and stops once three distinct
 * banners are fetched. getInstance creates the instance on first use, which also clears the banner
 * files on disk. restartPolling must run before polling starts, since it creates the Timer.
 */
package com.alrarex.masterapp.util;

import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.entity.eventbus.LoadADBanner;
import com.alrarex.masterapp.presenter.BannerLoader;
import com.alrarex.masterapp.presenter.impl.AdBannerLoader;
import com.alrarex.masterapp.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AdBannerCache
{
	private static AdBannerCache instance;
	private static Timer refreshTimer;

	private LinkedHashMap<String, ADBannerObject> currentBanners;
	private LinkedHashMap<String, ADBannerObject> fetchedBanners;
	
	private BannerLoader loader = new AdBannerLoader();

	public static void init() {
	    if (instance == null) {
            AppDataFiles.clearBannerCache();
            instance = new AdBannerCache();
            instance.currentBanners = new LinkedHashMap<String, ADBannerObject>();
            instance.fetchedBanners = new LinkedHashMap<String, ADBannerObject>();
        }
    }

    /**
     * Empties both maps without touching files or the timer, then posts LoadADBanner so listeners
     * can refresh from the empty set.
     */
    public static void reset() {
	    if (instance != null) {
            instance.currentBanners = new LinkedHashMap<String, ADBannerObject>();
            instance.fetchedBanners = new LinkedHashMap<String, ADBannerObject>();
            EventBus.getDefault().post(new LoadADBanner());
        }
    }

    // Copies fetched banners into the current set; returns true if any banner was new
    public static boolean mergeFetchedBanners() {
        boolean isChanged = false;
        if (instance != null) {
            for (Map.Entry<String, ADBannerObject> entry : instance.fetchedBanners.entrySet()) {
                if (instance.currentBanners.get(entry.getKey()) == null) {
                    isChanged = true;
                }
                // Every fetched entry is copied even when already present, so a new object under
                // an existing path replaces the current one without counting as new.
                instance.currentBanners.put(entry.getKey(), entry.getValue());
            }
        }
        return isChanged;
    }

	public static AdBannerCache getInstance() {
        if (instance == null) {
            init();
        }
		return instance;
	}

	private void startPolling() {
		// Ticks run on the Timer's own thread, every 5000 ms after an initial delay of 0; ticks
		// while the home screen is not resumed do nothing.
		refreshTimer.schedule(
			new TimerTask()
			{
				@Override
				public void run() {
					if (HomeFragment.isResumed) {
						pollOnce();
					}
				}
			},
			0,
			5000);
	}

    // Stops polling once three banners have been fetched
    private void pollOnce() {
        // The size counts distinct image paths, not fetch attempts.
        if (fetchedBanners.size() >= 3) {
            stopPolling();
        } else {
            loader.load();
        }
    }

    /**
     * Built from fetchedBanners, not currentBanners, and each banner's image URL is overwritten
     * with its map key, the image path.
     */
    public List<ADBannerObject> getBannerList() {
        List<ADBannerObject> list = new ArrayList<>();
        if (instance != null) {
            for (Map.Entry<String, ADBannerObject> entry : instance.fetchedBanners.entrySet()) {
                ADBannerObject banner = entry.getValue();
                banner.setImageURL(entry.getKey());
                list.add(banner);
            }
        }
        return list;
    }

	public void stopPolling() {
		if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
		}
	}

	public void restartPolling() {
        // Once three banners are fetched, restarting does nothing; otherwise any running timer is
        // cancelled first so only one timer polls.
        if (instance != null && instance.getFetchedBanners().size() >= 3) {
            return;
        }

		stopPolling();
		refreshTimer = new Timer();
		startPolling();
	}

	public LinkedHashMap<String, ADBannerObject> getCurrentBanners() {
		return currentBanners;
	}

	public LinkedHashMap<String, ADBannerObject> getFetchedBanners() {
		return fetchedBanners;
	}
}
