/*
 * Checks how the content server's catalogue reply changes the stored catalogue. A synced start
 * shows the server's categories, icon URLs and version. The presenter applies a reply only when
 * its result code is "0" and its version is numerically newer than the stored one. A sync keeps
 * the category and app order the user saved. Results are read back through the repository, and the
 * reply is parsed from the catalogue JSON file.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;
import com.alrarex.masterapp.presenter.impl.CategoryPresenterImpl;
import com.alrarex.masterapp.ui.activity.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ContentSyncTest extends AppHost {

    /**
     * Used to read the stored catalogue and to seed the user's order before a sync.
     */
    private final AppRepositoryImpl repository = new AppRepositoryImpl();

    /** The stand-in CMS's reply, as the app reads it. */
    private static GetAppContentListResponseObject serverReply() throws Exception {
        // The ${server} placeholder is replaced by the running server's URL, so the parsed icon
        // URLs match those the app stores from a real sync.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/catalogue.json")), StandardCharsets.UTF_8);
        return JSON.parseObject(json.replace("${server}", server().url()), GetAppContentListResponseObject.class);
    }

    /**
     * Returns the English names of the stored categories, in their stored order.
     */
    private List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (Category category : repository.loadCategories()) {
            names.add(category.getEnglishName());
        }
        return names;
    }

    @Test
    public void homeTakesTheServersCatalogueAndShowsItsVersion() {
        HomeActivity home = launchSynced();
        TextView cmsVersion = home.findViewById(R.id.CMSversion_text);
        RecyclerView list = homeList(home);

        // Version "3" from the reply is shown as "Content version 3" and stored as the string "3".
        assertEquals("Content version 3", cmsVersion.getText().toString());
        assertEquals("3", repository.getAppListVersion());
        assertEquals(Arrays.asList("News", "Communication", "Entertainment", "Tools"), rowTitles(list));
        List<Pair<Category, List<AppInfo>>> stored = repository.getCategoryGroups();
        List<AppInfo> news = stored.get(0).second;
        assertEquals(Arrays.asList("com.example.news", "com.example.weather"), packages(news));
        // Each icon URL is the server URL joined to the icon's relative path, e.g. url +
        // "files/icons/news.png".
        assertEquals(server().url() + "files/icons/news.png", news.get(0).getIconUrl());
        assertEquals(server().url() + "files/icons/weather.png", news.get(1).getIconUrl());
        assertEquals(Arrays.asList("com.example.notes", "com.example.clock", "com.example.calculator",
                "com.example.scanner"), packages(stored.get(3).second));
        // Reads the adapter's item count rather than the child count, so all four Tools apps count
        // even if not all are laid out.
        assertEquals(4, grid(list, 4).getAdapter().getItemCount());
    }

    @Test
    public void onlyASuccessfulReplyWithANewerVersionChangesTheCatalogue() throws Exception {
        launchOffline();
        // A no-op listener, since only the stored data is checked.
        CategoryPresenterImpl presenter = new CategoryPresenterImpl(() -> { });
        GetAppContentListResponseObject reply = serverReply();

        // Result code "1" is a failed reply and changes nothing. The "0" reply with version "0" is
        // not newer than the offline start's stored "0", so it changes nothing either.
        reply.setResultCode("1");
        presenter.onAppContentListLoaded(reply);
        reply.setResultCode("0");
        reply.getPayload().setVersionCode("0");
        presenter.onAppContentListLoaded(reply);
        assertEquals("0", repository.getAppListVersion());
        assertEquals(Arrays.asList("Communication", "Entertainment", "Tools"), categoryNames());

        // Version 3 is newer than 0, so the reply's four categories, News included, replace the
        // stored three.
        reply.getPayload().setVersionCode("3");
        presenter.onAppContentListLoaded(reply);
        assertEquals("3", repository.getAppListVersion());
        assertEquals(Arrays.asList("News", "Communication", "Entertainment", "Tools"), categoryNames());

        // versions are whole numbers: 10 is newer than 3
        reply.getPayload().getContentList().remove(0);
        // Compared as strings, "10" would sort before "3" and this reply would be dropped.
        reply.getPayload().setVersionCode("10");
        presenter.onAppContentListLoaded(reply);
        assertEquals("10", repository.getAppListVersion());
        // News is gone, so a newer reply replaces the stored categories rather than merging into
        // them.
        assertEquals(Arrays.asList("Communication", "Entertainment", "Tools"), categoryNames());
    }

    @Test
    public void aSyncKeepsTheOrderTheUserChose() throws Exception {
        launchOffline();
        // the order saved by the customization screen: categories reversed, Tools' apps reversed
        List<Category> categories = repository.loadCategories();
        Collections.reverse(categories);
        repository.saveCategoryOrder(categories);
        // The order-changed flags tell the sync to keep the saved order. The app-order flag is
        // kept per category id, here for Tools, which is now first.
        repository.setCategoryOrderChanged(true);
        // Index 0 is Tools, because the categories were just reversed.
        List<AppInfo> tools = repository.getCategoryGroups().get(0).second;
        Collections.reverse(tools);
        repository.saveApps(tools);
        repository.setAppOrderChanged(categories.get(0).getId(), true);

        new CategoryPresenterImpl(() -> { }).onAppContentListLoaded(serverReply());

        // The user's reversed order is kept and the server's new News category goes last.
        // Likewise, the new scanner app follows Tools' reversed apps.
        assertEquals(Arrays.asList("Tools", "Entertainment", "Communication", "News"), categoryNames());
        assertEquals(Arrays.asList("com.example.calculator", "com.example.clock", "com.example.notes",
                "com.example.scanner"), packages(repository.getCategoryGroups().get(0).second));
    }
}
