package com.alrarex.masterapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.ui.activity.ADActivity;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.HomeFragment;
import com.alrarex.masterapp.util.AdBannerCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The host's part, shared by the tests and the start command: the stand-in server, the start
 * through the launcher, running the main looper, installing other apps, and, after each test,
 * forgetting the process-wide state that a device would lose with the app's process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    public static StandInServer server() {
        try {
            return StandInServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the launcher activity and runs the main looper until it has opened Home and Home
     * shows its catalogue.
     */
    public static ActivityController<HomeActivity> launch() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, openLauncher()).setup();
        runUntil(() -> homeList(controller.get()).getChildCount() > 1 ? true : null);
        return controller;
    }

    /** Opens the launcher activity and runs the main looper until it asks for Home. */
    public static Intent openLauncher() {
        server();
        ActivityController<ADActivity> launcher = Robolectric.buildActivity(ADActivity.class).setup();
        return runUntil(() -> shadowOf(launcher.get()).getNextStartedActivity());
    }

    /** A start with the servers out of reach: Home shows the catalogue the app holds. */
    public static HomeActivity launchOffline() throws Exception {
        return offline(() -> launch().get());
    }

    /** A start that runs until Home shows the content server's catalogue and its version. */
    public static HomeActivity launchSynced() {
        HomeActivity home = launch().get();
        TextView cmsVersion = home.findViewById(R.id.CMSversion_text);
        runUntil(() -> cmsVersion.length() > 0 && homeList(home).getAdapter().getItemCount() == 5 ? true : null);
        return home;
    }

    /** Does the work with the servers out of reach, and brings them back after it. */
    public static <T> T offline(Callable<T> work) throws Exception {
        server().stop();
        try {
            return work.call();
        } finally {
            server().start();
        }
    }

    public static RecyclerView homeList(HomeActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The titles of the category rows that the list shows, header left out. */
    public static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int row = 1; row < list.getAdapter().getItemCount(); row++) {
            TextView title = row(list, row).findViewById(R.id.tv_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The app grid of a category row. */
    public static RecyclerView grid(RecyclerView list, int row) {
        return row(list, row).findViewById(R.id.rv_grid);
    }

    /** The row at the position, once the list has laid out its current data. */
    private static View row(RecyclerView list, int position) {
        return runUntil(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The package names of the apps, in order. */
    public static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getPkgName());
        }
        return names;
    }

    /** Chooses a drawer menu entry in Home and lets the screen settle. */
    public static void choose(HomeActivity home, int entry) {
        ListView menu = home.findViewById(R.id.listview);
        menu.performItemClick(menu.getChildAt(entry), entry, entry);
        settle(home);
    }

    /** Runs a second of frames, drawing each, as the screen would: the drawer slides on draws. */
    public static void settle(HomeActivity home) {
        View screen = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** A finger's tap: press and release at one spot of the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Installs a launchable app into the device's package manager. */
    public static void install(String pkgName) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        install(new ComponentName(pkgName, pkgName + ".Main"), filter);
    }

    /** Installs an app whose activity answers the filter. */
    public static void install(ComponentName activity, IntentFilter filter) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Runs the main looper for the time, as the clock goes. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end ? true : null);
    }

    /**
     * Runs the main looper a frame at a time until the value is there (non-null), for at most 30
     * seconds.
     */
    public static <T> T runUntil(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T result = value.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Forgets the app's singletons, as the end of its process would. */
    @After
    @SuppressWarnings("unchecked")
    public void endProcess() throws Exception {
        AdBannerCache cache = (AdBannerCache) field(AdBannerCache.class, "instance").get(null);
        if (cache != null) {
            cache.stopPolling();
        }
        HomeFragment.isResumed = false;
        ((List<Object>) field(AppInfoStore.class, "categoryGroups").get(null)).clear();
        for (String name : new String[]{"instance", "appContext", "appInfoStore"}) {
            field(App.class, name).set(null, null);
        }
        field(AdBannerCache.class, "instance").set(null, null);
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
