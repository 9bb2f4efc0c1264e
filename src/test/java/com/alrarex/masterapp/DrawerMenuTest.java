/*
 * Drives the home screen's side drawer through Robolectric and checks what each entry shows and
 * keeps. Helpers read the drawer ListView's children for titles and background colours, the
 * fragment in the id_framelayout2 container, and the resource its menu icon was made from. The
 * tests pick entries by position with AppHost's choose: 0 Home, 1 Customization, 2 Terms of Use
 * and 3 Switch language. The language tests also relaunch or reconfigure the activity, to show
 * that the Chinese choice survives a new process and a device locale change.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.CustomizationFragment;
import com.alrarex.masterapp.ui.fragment.HomeFragment;
import com.alrarex.masterapp.ui.fragment.ProtocolFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DrawerMenuTest extends AppHost {

    private static ListView menu(HomeActivity home) {
        return home.findViewById(R.id.listview);
    }

    private static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        // Only the ListView's laid-out children are read, so the list holds one title per attached
        // row; the first test's assertion shows that all four entries are attached.
        for (int entry = 0; entry < menu(home).getChildCount(); entry++) {
            titles.add(((TextView) menu(home).getChildAt(entry).findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    private static int background(HomeActivity home, int entry) {
        // The cast holds only while each entry's layout background is a ColorDrawable; its colour
        // is compared with the menu_item_bg_selected and menu_item_bg_default resources.
        return ((ColorDrawable) menu(home).getChildAt(entry).findViewById(R.id.layout).getBackground()).getColor();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.id_framelayout2);
    }

    private static int menuIcon(HomeActivity home) {
        ImageView icon = shown(home).getView().findViewById(R.id.iv_menu);
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // menu_2x and close_2x are told apart without comparing bitmaps.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menuHighlightsTheChosenSectionAndShowsIt() throws Exception {
        HomeActivity home = launchOffline();
        assertEquals(Arrays.asList("Home", "Customization", "Terms of Use", "Switch language"), titles(home));
        assertEquals("Version 1.0", ((TextView) home.findViewById(R.id.version_text)).getText().toString());
        // Entry 0 starts highlighted because Home is the section shown on launch.
        int selected = home.getResources().getColor(R.color.menu_item_bg_selected);
        assertEquals(selected, background(home, 0));

        choose(home, 1);
        assertTrue(shown(home) instanceof CustomizationFragment);
        assertEquals(selected, background(home, 1));
        assertEquals(home.getResources().getColor(R.color.menu_item_bg_default), background(home, 0));

        choose(home, 2);
        assertTrue(shown(home) instanceof ProtocolFragment);
        TextView body = shown(home).getView().findViewById(R.id.protocol_textview);
        assertEquals(home.getString(R.string.protocoltext2), body.getText().toString());
        // A non-empty getUrls shows that the terms text carries at least one link span and is not
        // only plain text.
        assertTrue(body.getUrls().length > 0);

        choose(home, 0);
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void aSectionWhoseViewIsBuiltAgainKeepsFollowingTheDrawer() throws Exception {
        HomeActivity home = launchOffline();
        for (int entry = 0; entry < 3; entry++) {
            choose(home, entry);
            Fragment section = shown(home);
            // Detaching and then attaching makes the fragment build a fresh view, so the icon
            // checked below belongs to the new view; a listener left on the old view would leave
            // it showing menu_2x.
            home.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(section).commitNow();

            home.openDrawer();
            // settle lets the drawer's opening and its callbacks finish before the icon is read.
            settle(home);
            assertEquals(R.drawable.close_2x, menuIcon(home));
        }
    }

    @Test
    public void backOpensTheDrawerOutsideHomeAndLeavesFromHome() throws Exception {
        HomeActivity home = launchOffline();
        DrawerLayout drawer = home.findViewById(R.id.id_drawerlayout);
        choose(home, 1);
        assertEquals(R.drawable.menu_2x, menuIcon(home));

        // Outside Home, back must open the drawer rather than finish the activity; from Home it
        // finishes.
        home.onBackPressed();
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.drawable.close_2x, menuIcon(home));
        assertFalse(home.isFinishing());

        choose(home, 0);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageEntryTogglesChineseAndEnglishAndTheChoiceIsKept() throws Exception {
        // The synced launch brings the catalogue's News row and content version, which the offline
        // launches lack.
        HomeActivity home = launchSynced();
        TextView cmsVersion = home.findViewById(R.id.CMSversion_text);

        choose(home, 3);
        assertEquals(Arrays.asList("主頁", "自訂", "使用條款", "切換語言"), titles(home));
        assertEquals(Arrays.asList("新聞", "通訊", "娛樂", "工具"), rowTitles(homeList(home)));
        // The content version label is translated along with the rows, here for catalogue version
        // 3.
        assertEquals("內容版本 3", cmsVersion.getText().toString());
        TextView tile = grid(homeList(home), 1).getChildAt(0).findViewById(R.id.info_tv);
        assertEquals("安裝", tile.getText().toString());

        choose(home, 3);
        assertEquals(Arrays.asList("Home", "Customization", "Terms of Use", "Switch language"), titles(home));
        assertEquals(Arrays.asList("News", "Communication", "Entertainment", "Tools"), rowTitles(homeList(home)));

        // The third toggle leaves Chinese as the saved choice before the simulated restart.
        choose(home, 3);
        // a new process starts in the device's language; the saved choice is applied again
        Locale.setDefault(Locale.US);
        RuntimeEnvironment.setQualifiers("+en-rUS");
        HomeActivity next = launch().get();
        assertEquals(Arrays.asList("主頁", "自訂", "使用條款", "切換語言"), titles(next));
        assertEquals(Arrays.asList("新聞", "通訊", "娛樂", "工具"), rowTitles(homeList(next)));
    }

    @Test
    public void aConfigurationChangeKeepsTheSavedLanguage() throws Exception {
        // The first launch picks Chinese inside AppHost's offline block, and the controller is
        // returned so that the same activity can receive the configuration change.
        ActivityController<HomeActivity> controller = offline(() -> {
            ActivityController<HomeActivity> started = launch();
            choose(started.get(), 3);
            return started;
        });

        // the device turns to French; the app applies its saved Chinese again
        RuntimeEnvironment.setQualifiers("+fr-rFR");
        Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        // Both the application and the activity are told of the change before the labels are read.
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        controller.configurationChange(config);
        settle(controller.get());

        assertEquals(Arrays.asList("主頁", "自訂", "使用條款", "切換語言"), titles(controller.get()));
        // The version label also takes the Chinese format, showing that the whole resource set
        // switched and not only the menu.
        assertEquals("版本 1.0", ((TextView) controller.get().findViewById(R.id.version_text)).getText().toString());
    }
}
