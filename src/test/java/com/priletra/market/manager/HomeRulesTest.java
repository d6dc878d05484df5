/*
 * Tests how ScreenManager splits apps into screens and how LoadDataHelper builds the my-apps list
 * from installed launcher apps and the local_app table.
 */
package com.priletra.market.manager;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.priletra.market.MarketTestSupport;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.db.LocalDbService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the my-apps page: screens of 7×3 apps, ordered by display order. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    @Test
    public void appsArePagedIntoScreensOfTwentyOne() {
        // Twenty-two apps split into 21 + 1, giving two screens, with the leftover app alone on
        // the second.
        List<ScreenApp> apps = new ArrayList<ScreenApp>();
        for (int i = 0; i < 22; i++) {
            apps.add(new ScreenApp());
        }
        ScreenManager screens = ScreenManager.getManager();
        screens.setScreenData(apps);
        assertEquals(2, screens.getScreenSize());
        assertEquals(21, screens.getScreenList().get(0).getList().size());
        assertEquals(1, screens.getScreenList().get(1).getList().size());
        // Setting an empty list still reports two screens, so empty data leaves the earlier
        // screens in place.
        screens.setScreenData(new ArrayList<ScreenApp>());
        assertEquals(2, screens.getScreenSize());
    }

    private static List<String> names(List<ScreenApp> apps) {
        List<String> names = new ArrayList<String>();
        for (ScreenApp app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    @Test
    public void launcherAppsButTheMarketAreOrderedByTheStoredDisplayOrder() {
        MarketTestSupport.installLauncherApp("com.example.a", "A", 1);
        MarketTestSupport.installLauncherApp("com.example.b", "B", 1);
        LocalDbService db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        // The raw column names id, version_code and update_time are used, and only com.example.b
        // gets a stored row.
        ContentValues values = new ContentValues();
        values.put("id", "com.example.b");
        values.put("version_code", 1);
        values.put("update_time", 3);
        db.insert("local_app", values);

        LoadDataHelper helper = LoadDataHelper.getDataHelper();
        // After initDatabase, b with its stored row comes before a. The database list also names
        // a, so a was recorded too. Both lists hold just the two test apps, leaving out the
        // market's own package.
        helper.initDatabase();
        assertEquals(Arrays.asList("com.example.b", "com.example.a"), names(helper.getScreenApps()));
        assertEquals(Arrays.asList("com.example.b", "com.example.a"), db.getLocalAppsPackageNames());

        // Resetting a's display order moves it ahead of b in the screen list.
        helper.resetScreenAppDisplayOrder("com.example.a");
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), names(helper.getScreenApps()));
    }
}
