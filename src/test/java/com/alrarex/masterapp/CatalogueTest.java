/*
 * Checks the catalogue the app holds when the servers are out of reach. This covers how Home lays
 * out a category's apps and marks installed ones, how the repository joins apps to categories and
 * orders them by position, and how a second start reuses the stored categories.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.ui.activity.HomeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CatalogueTest extends AppHost {

    @Test
    public void homeShowsEachCategorysAppsInOrderWithInstalledOnesOpen() throws Exception {
        // The app is installed before the launch, so the package manager lists it when Home builds
        // its tiles.
        install("com.example.mail");
        HomeActivity home = launchOffline();

        assertEquals(Arrays.asList("com.example.chat", "com.example.mail", "com.example.call"),
                packages(App.getAppInfoStore().getAppsInGroup(0)));
        // Row 1 is the first category, because position 0 of the list is the header.
        RecyclerView grid = grid(homeList(home), 1);
        assertEquals(3, grid.getChildCount());
        String[] labels = {"Install", "Open", "Install"};
        // Uninstalled apps read Install and are dimmed to 0.4; only the mail app, which is
        // installed, reads Open at full opacity.
        float[] opacity = {0.4f, 1f, 0.4f};
        for (int tile = 0; tile < 3; tile++) {
            assertEquals(labels[tile], ((TextView) grid.getChildAt(tile).findViewById(R.id.info_tv)).getText().toString());
            ImageView icon = grid.getChildAt(tile).findViewById(R.id.iv_icon);
            assertEquals(opacity[tile], icon.getAlpha(), 0.001f);
            // Icons load asynchronously, so the test waits until each tile has a drawable.
            runUntil(icon::getDrawable);
        }
    }

    @Test
    public void repositoryJoinsAppsToTheirCategoryInPositionOrder() throws Exception {
        launchOffline();
        AppRepositoryImpl repository = new AppRepositoryImpl();

        List<Pair<Category, List<AppInfo>>> groups = repository.getCategoryGroups();
        assertEquals("Tools", groups.get(2).first.getEnglishName());
        List<AppInfo> tools = groups.get(2).second;
        assertEquals(Arrays.asList("com.example.notes", "com.example.clock", "com.example.calculator"), packages(tools));
        assertEquals("筆記", tools.get(0).getChineseName());

        // Saving the reversed list rewrites the apps' positions, so reading again returns the new
        // order.
        Collections.reverse(tools);
        repository.saveApps(tools);
        assertEquals(Arrays.asList("com.example.calculator", "com.example.clock", "com.example.notes"),
                packages(repository.getCategoryGroups().get(2).second));
    }

    @Test
    public void secondStartFindsTheStoredVersionAndKeepsTheStoredCatalogue() throws Exception {
        launchOffline();
        AppRepositoryImpl repository = new AppRepositoryImpl();
        // Deletes the second stored category, which leaves two of the three.
        repository.deleteCategories(Collections.singletonList(repository.loadCategories().get(1)));

        // the store that the second start builds holds each stored category once
        offline(AppHost::openLauncher);
        // Two is the three categories from the first start minus the deleted one; a store that
        // added them again would count more.
        assertEquals(2, App.getAppInfoStore().getGroupCount());
        HomeActivity home = launchOffline();

        assertEquals(Arrays.asList("Communication", "Tools"), rowTitles(homeList(home)));
    }
}
