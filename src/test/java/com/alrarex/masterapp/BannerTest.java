/*
 * Checks the banner carousel in Home's header against the server, with each test starting through
 * launch(). The first test covers which banners are cached to files and paged, what a tap opens,
 * that turning pages adds no timer thread, and that polling stops at three banners. The second
 * covers a language switch, which empties the cache and refetches in the new language.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.AppDataFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BannerTest extends AppHost {

    /**
     * java.util.Timer names its thread "Timer-" plus a number by default, so this counts the
     * threads that timers have started.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void headerShowsTheFetchedBannersAndATapOpensTheShownOnesLink() {
        HomeActivity home = launch().get();
        AdBannerCache cache = AdBannerCache.getInstance();
        // Banners arrive asynchronously, so this runs the looper until the cache holds all three
        // English ones.
        runUntil(() -> cache.getFetchedBanners().size() == 3 ? true : null);

        List<String> pageLinks = new ArrayList<>();
        for (Map.Entry<String, ADBannerObject> banner : cache.getFetchedBanners().entrySet()) {
            assertEquals("en", banner.getValue().getLang());
            // Each key is the path of the banner's cached image, and a non-empty file shows that
            // the image was written.
            assertTrue(banner.getKey().startsWith(AppDataFiles.getBannerCacheDir()));
            assertTrue(new File(banner.getKey()).length() > 0);
            if (!banner.getValue().getLinkURL().contains("dummy")) {
                pageLinks.add(banner.getValue().getLinkURL());
            }
        }
        // the stand-in's three English banners include one with a "dummy" link, which gets no page
        ViewPager pager = runUntil(() -> {
            ViewPager shown = home.findViewById(R.id.viewpager);
            // Returns the pager only once it has two pages: three banners minus the one whose link
            // gets no page.
            return shown.getAdapter() != null && shown.getAdapter().getCount() == 2 ? shown : null;
        });
        assertEquals(View.GONE, home.findViewById(R.id.iv_defalut).getVisibility());

        // the header moves to the next banner every 5 s; a tap opens the link of the one shown
        String shownLink = pageLinks.get(pager.getCurrentItem());
        tap(pager);
        // The tap's VIEW intent is recorded by the shadow activity instead of being started.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(shownLink, opened.getDataString());

        // turning the pages keeps the one timer that advances them
        long timers = timerThreads();
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The check uses <= so a timer that ended does not fail it; only an extra timer from the
        // page turns does.
        assertTrue(timerThreads() <= timers);

        // at three banners the cache stops polling: the next tick asks the server for no more
        int served = server().bannersServed("en");
        // Six seconds covers at least one 5-second tick, so another request would have raised the
        // served count.
        runFor(6000);
        assertEquals(served, server().bannersServed("en"));
        assertEquals(3, cache.getFetchedBanners().size());
    }

    @Test
    public void aLanguageSwitchStartsTheCacheAgainInTheNewLanguage() {
        HomeActivity home = launch().get();
        runUntil(() -> AdBannerCache.getInstance().getFetchedBanners().isEmpty() ? null : true);

        ListView menu = home.findViewById(R.id.listview);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        // This is checked right after the click, before the looper runs, so the cache must empty
        // synchronously.
        assertTrue(AdBannerCache.getInstance().getFetchedBanners().isEmpty());

        runUntil(() -> AdBannerCache.getInstance().getFetchedBanners().isEmpty() ? null : true);
        for (ADBannerObject banner : AdBannerCache.getInstance().getFetchedBanners().values()) {
            assertEquals("ch", banner.getLang());
        }
    }
}
