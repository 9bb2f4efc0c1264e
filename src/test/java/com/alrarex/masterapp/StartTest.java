package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppHost.endProcess();
    }

    @Test
    public void launcherOpensHomeWithTheBundledCategories() throws Exception {
        // a first start with the servers out of reach shows the catalogue bundled with the app
        AppHost.server().stop();
        HomeActivity home;
        try {
            home = AppHost.launch().get();
        } finally {
            AppHost.server().start();
        }

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.id_framelayout2);
        assertTrue(shown instanceof HomeFragment);
        RecyclerView list = AppHost.homeList(home);
        assertEquals(4, list.getAdapter().getItemCount());
        String[] titles = {"Communication", "Entertainment", "Tools"};
        for (int row = 1; row <= titles.length; row++) {
            TextView title = list.getChildAt(row).findViewById(R.id.tv_title);
            assertEquals(titles[row - 1], title.getText().toString());
        }
    }
}
