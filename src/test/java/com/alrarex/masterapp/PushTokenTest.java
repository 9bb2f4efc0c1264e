/*
 * Checks that a push token refresh rewrites the categories' stored positions as 1, 2, 3, keeping
 * their current order. Positions are read with raw SQL, so the check sees what the database holds
 * rather than what the data manager returns.
 */
package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.alrarex.masterapp.data.repository.CategoryDataManager;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.fcm.MyFirebaseInstanceIDService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTokenTest extends AppHost {

    /** The categories' stored positions, read from the database itself. */
    private static List<Integer> storedPositions() {
        List<Integer> positions = new ArrayList<>();
        try (Cursor cursor = App.getInstance().getAppDao().getDatabase()
                .rawQuery("SELECT POSITION FROM CATEGORY ORDER BY POSITION", null)) {
            while (cursor.moveToNext()) {
                positions.add(cursor.getInt(0));
            }
        }
        return positions;
    }

    @Test
    public void aNewTokenRenumbersTheCategoriesInTheStoresOrder() throws Exception {
        launchOffline();
        CategoryDataManager categories = new CategoryDataManager();
        List<Category> stored = categories.loadCategories();
        for (Category category : stored) {
            // The three launch categories are stored at 1, 2 and 3; multiplied by ten they become
            // 10, 20 and 30, in the same order but with gaps between the numbers.
            category.setPosition(category.getPosition() * 10);
        }
        categories.saveCategories(stored);
        assertEquals(Arrays.asList(10, 20, 30), storedPositions());

        // create runs the service's onCreate before onTokenRefresh is called.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        assertEquals(Arrays.asList(1, 2, 3), storedPositions());
    }
}
