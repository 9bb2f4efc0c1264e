package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class OpenAppTest extends AppHost {

    /**
     * Held as a static field because the tests delete packages through it while the activity is
     * running.
     */
    private static final ShadowPackageManager packages =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private static void tap(RecyclerView grid, int tile) {
        AppHost.tap(grid.getChildAt(tile).findViewById(R.id.appinfo_item));
    }

    private static String label(RecyclerView grid, int tile) {
        return ((TextView) grid.getChildAt(tile).findViewById(R.id.info_tv)).getText().toString();
    }

    /** An app that opens links with the scheme. */
    private static void installViewer(String pkgName, String scheme) {
        // The filter takes ACTION_VIEW intents with the default category and the given data
        // scheme, which is how the store and web links below are opened.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        install(new ComponentName(pkgName, pkgName + ".View"), filter);
    }

    @Test
    public void aTapOnAnInstalledAppStartsIt() throws Exception {
        install("com.example.chat");
        HomeActivity home = launchOffline();

        tap(grid(homeList(home), 1), 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.Main"), started.getComponent());
    }

    @Test
    public void aTapOnAMissingAppOpensItsStorePageElseTheWebPage() throws Exception {
        HomeActivity home = launchOffline();
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded, so each link below needs a registered viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewer("com.android.vending", "market");
        installViewer("com.example.browser", "https");
        RecyclerView communication = grid(homeList(home), 1);

        tap(communication, 1);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.example.mail", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Once the store is gone the market link no longer resolves, so the same tap must fall
        // back to the https page that the browser viewer handles.
        packages.deletePackage("com.android.vending");
        tap(communication, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mail",
                shadowOf(home).getNextStartedActivity().getDataString());

        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.id_framelayout2);
        // An AppInfo with no package name set must give the packagename_error toast.
        fragment.openApp(new AppInfo());
        assertEquals(home.getString(R.string.packagename_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesFollowInstallsAndRemovals() throws Exception {
        HomeActivity home = launchOffline();
        RecyclerView list = homeList(home);
        assertEquals("Install", label(grid(list, 2), 0));

        install("com.example.music");
        // The broadcast carries a package: URI naming the app, and runUntil waits for the tile to
        // be bound again with the new label.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
        runUntil(() -> label(grid(list, 2), 0).equals("Open") ? true : null);

        packages.deletePackage("com.example.music");
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.music")));
        runUntil(() -> label(grid(list, 2), 0).equals("Install") ? true : null);
    }
}
