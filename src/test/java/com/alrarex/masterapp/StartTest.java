/*
 * Checks that the launcher activity opens on the home fragment and, with no server sync, lists the
 * three bundled categories in their default order.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.HomeFragment;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppHost {

    @Test
    public void launcherOpensHomeWithTheBundledCategories() throws Exception {
        HomeActivity home = launchOffline();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.id_framelayout2) instanceof HomeFragment);
        assertEquals(Arrays.asList("Communication", "Entertainment", "Tools"), rowTitles(homeList(home)));
    }
}
