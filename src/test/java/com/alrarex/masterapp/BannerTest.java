package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.AppDataFiles;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class BannerTest extends AppHost {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void headerShowsTheFetchedBannersAndATapOpensTheShownOnesLink() {
        HomeActivity home = launch().get();
        AdBannerCache cache = AdBannerCache.getInstance();
        runUntil(() -> cache.getFetchedBanners().size() == 3 ? true : null);

        String firstLink = null;
        for (Map.Entry<String, ADBannerObject> banner : cache.getFetchedBanners().entrySet()) {
            assertEquals("en", banner.getValue().getLang());
            assertTrue(banner.getKey().startsWith(AppDataFiles.getBannerCacheDir()));
            assertTrue(new File(banner.getKey()).length() > 0);
            if (firstLink == null && !banner.getValue().getLinkURL().contains("dummy")) {
                firstLink = banner.getValue().getLinkURL();
            }
        }
        runUntil(() -> home.findViewById(R.id.iv_defalut).getVisibility() == View.GONE ? true : null);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // the stand-in's three English banners include one with a "dummy" link, which gets no page
        assertEquals(2, pager.getAdapter().getCount());

        tap(pager);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(firstLink, opened.getDataString());

        // at three banners the cache stops polling: the next tick asks the server for no more
        int served = server().bannersServed("en");
        long nextTick = System.currentTimeMillis() + 6000;
        runUntil(() -> System.currentTimeMillis() > nextTick ? true : null);
        assertEquals(served, server().bannersServed("en"));
        assertEquals(3, cache.getFetchedBanners().size());
    }

    @Test
    public void aLanguageSwitchStartsTheCacheAgainInTheNewLanguage() {
        HomeActivity home = launch().get();
        runUntil(() -> AdBannerCache.getInstance().getFetchedBanners().isEmpty() ? null : true);

        ListView menu = home.findViewById(R.id.listview);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertTrue(AdBannerCache.getInstance().getFetchedBanners().isEmpty());

        runUntil(() -> AdBannerCache.getInstance().getFetchedBanners().isEmpty() ? null : true);
        for (ADBannerObject banner : AdBannerCache.getInstance().getFetchedBanners().values()) {
            assertEquals("ch", banner.getLang());
        }
    }
}
