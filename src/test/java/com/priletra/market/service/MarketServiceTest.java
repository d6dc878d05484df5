/*
 * Tests MarketService. Starting it syncs the local apps to MarketServer, and package added and
 * removed broadcasts keep three things in step: the local database, the home screen's my-apps page
 * and the installed-apps screen. Each test calls prepare itself. The second test starts the
 * service before any app is installed.
 */
package com.priletra.market.service;

import static com.priletra.market.MarketTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.priletra.market.AppManagerAct;
import com.priletra.market.MainActivity;
import com.priletra.market.MarketTestSupport;
import com.priletra.market.R;
import com.priletra.market.db.LocalDbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MarketServer;

/** The market service. */
@RunWith(RobolectricTestRunner.class)
public class MarketServiceTest {

    @Test
    public void syncsTheLocalAppsAndFollowsPackagesAddedAndRemoved() throws Exception {
        MarketServer server = MarketTestSupport.prepare();
        // synced is cleared before anything starts, so the sync awaited below belongs to this
        // test.
        server.synced.clear();
        MarketTestSupport.installLauncherApp("com.example.a", "应用甲", 1);
        MainActivity home = MarketTestSupport.startHome();
        await("page 0", () -> MarketTestSupport.myApps(home).contains("应用甲"));
        MarketService service = MarketTestSupport.startService();
        await("the sync", () -> !server.synced.isEmpty());
        // The first synced body must include com.example.a as a JSON id field.
        assertTrue(server.synced.values().iterator().next().contains("\"id\":\"com.example.a\""));

        MarketTestSupport.installLauncherApp("com.example.b", "应用乙", 1);
        // The broadcast carries a package: URI, as the system would send for an install. The new
        // app must become the first name on the page and the first in the database list.
        service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.b")));
        LocalDbService db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        await("the added app first", () -> !MarketTestSupport.myApps(home).isEmpty() && MarketTestSupport.myApps(home).get(0).equals("应用乙"));
        assertEquals("com.example.b", db.getLocalAppsPackageNames().get(0));
        // The added app's state row is written asynchronously, so it is polled until it reads 3.
        await("its state", () -> db.getAppStateAndPath("com.example.b").get("state").equals(3));
        // Opening the installed apps from the manager page must count both added apps.
        MarketTestSupport.managerPage(home).findViewById(R.id.market_manager_apps).performClick();
        AppManagerAct installed = MarketTestSupport.next(home, AppManagerAct.class);
        await("both installed", () -> ((TextView) installed.findViewById(R.id.market_results_num)).getText().toString().equals("共2个应用"));

        // The removal must drop a from the page and from the database list.
        service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a")));
        await("the removed app gone", () -> !MarketTestSupport.myApps(home).contains("应用甲"));
        assertFalse(db.getLocalAppsPackageNames().contains("com.example.a"));
    }

    @Test
    public void theFirstAppAddedToAnEmptyListIsRecorded() throws Exception {
        MarketTestSupport.prepare();
        // The service starts before any app is installed, so b is added to an empty list and must
        // still get its row.
        MarketService service = MarketTestSupport.startService();
        MarketTestSupport.installLauncherApp("com.example.b", "应用乙", 1);
        service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.b")));
        LocalDbService db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        await("the added app", () -> db.getLocalAppsPackageNames().contains("com.example.b"));
    }
}
