package com.alrarex.masterapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.ui.activity.ADActivity;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.HomeFragment;
import com.alrarex.masterapp.util.AdBannerCache;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The host's part, shared by the tests and the start command: the stand-in server, the start
 * through the launcher, running the main looper, and clearing the process-wide state that a
 * device would lose with its process.
 */
public final class AppHost {

    private AppHost() {
    }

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
        server();
        ActivityController<ADActivity> launcher = Robolectric.buildActivity(ADActivity.class).setup();
        Intent home = runUntil(() -> shadowOf(launcher.get()).getNextStartedActivity());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        runUntil(() -> homeList(controller.get()).getChildCount() > 1 ? true : null);
        return controller;
    }

    public static RecyclerView homeList(HomeActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Runs the main looper until the value is there (non-null), for at most 20 seconds. */
    public static <T> T runUntil(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
    @SuppressWarnings("unchecked")
    public static void endProcess() throws Exception {
        AdBannerCache.getInstance().stopPolling();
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
