package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alrarex.masterapp.data.listener.touch.CategorySwipeCallback;
import com.alrarex.masterapp.data.listener.touch.GroupSwipeCallback;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.adapter.AppGridAdapter;
import com.alrarex.masterapp.ui.adapter.CategoryAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CustomizationTest extends AppHost {

    /** The content server stays out of reach, so no sync adds to the catalogue under test. */
    @Before
    public void serverOutOfReach() {
        server().stop();
    }

    @After
    public void serverBack() throws Exception {
        server().start();
    }

    /** The customization screen's list of category rows. */
    private static RecyclerView openCustomization(HomeActivity home) {
        choose(home, 1);
        return home.findViewById(R.id.recyclerView);
    }

    /** Drags the row at from onto the row at to, as ItemTouchHelper reports it to its callback. */
    private static void moveCategory(RecyclerView list, int from, int to) {
        new GroupSwipeCallback((CategoryAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void movedCategoriesAndAppsAreSavedAndShownOnHome() throws Exception {
        HomeActivity home = launch().get();
        // the first category sits under the guide header; Entertainment and Tools follow it
        RecyclerView list = openCustomization(home);

        moveCategory(list, 2, 1);
        RecyclerView tools = grid(list, 1);
        new CategorySwipeCallback((AppGridAdapter) tools.getAdapter(), null)
                .onMove(tools, tools.findViewHolderForAdapterPosition(0), tools.findViewHolderForAdapterPosition(2));

        choose(home, 0);
        runUntil(() -> homeList(home).getChildCount() > 1 ? true : null);
        assertEquals(Arrays.asList("Communication", "Tools", "Entertainment"), rowTitles(homeList(home)));
        List<String> toolsOrder = Arrays.asList("com.example.clock", "com.example.calculator", "com.example.notes");
        assertEquals(toolsOrder, packages(App.getAppInfoStore().getAppsInGroup(1)));

        // the app's data read afresh from the database
        HomeActivity next = launch().get();
        assertEquals(Arrays.asList("Communication", "Tools", "Entertainment"), rowTitles(homeList(next)));
        assertEquals(toolsOrder, packages(App.getAppInfoStore().getAppsInGroup(1)));
    }

    @Test
    public void movesFromOrOntoTheHeaderChangeNothing() throws Exception {
        HomeActivity home = launch().get();
        RecyclerView list = openCustomization(home);

        moveCategory(list, 0, 2);
        moveCategory(list, 2, 0);

        HomeActivity next = launch().get();
        assertEquals(Arrays.asList("Communication", "Entertainment", "Tools"), rowTitles(homeList(next)));
    }
}
