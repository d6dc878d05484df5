/*
 * Drives the app manager screen through Robolectric. Each test seeds launcher apps, opens the home
 * activity on its manager page, clicks a tile, and waits for the AppManagerAct it started to show
 * its count label. The helpers share the home field set in setUp. They pick buttons from the
 * latest popup window and pop intents from the application shadow's started-activity queue, so
 * each assertion consumes the next intent in turn. The tests cover the installed list with its
 * per-row menu, the updates list with repeated update-all downloads, an update kept for a package
 * that is not installed, and the empty updates message.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priletra.market.db.LocalDbService;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.view.SelectScrollGridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Installed apps and their updates. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActTest {

    /**
     * Home activity already moved to its manager page; setUp rebuilds it before each test, and the
     * last test rebuilds it again after re-preparing.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // prepare must run before the installs so the packages land in a fresh environment;
        // version code 1 lets chess count as updatable, unlike the 40 used in the last test.
        MarketTestSupport.prepare();
        MarketTestSupport.installLauncherApp("com.example.game.chess", "中国象棋", 1);
        MarketTestSupport.installLauncherApp("com.example.another", "其他应用", 1);
        home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
    }

    /**
     * Clicks a manager tile on home, takes the AppManagerAct it started, and blocks until the
     * results label holds exactly count (e.g. 共2个应用 for two installed apps), because the list
     * loads asynchronously.
     */
    private AppManagerAct open(int tile, String count) {
        home.findViewById(tile).performClick();
        AppManagerAct manager = MarketTestSupport.next(home, AppManagerAct.class);
        await(count, () -> ((TextView) manager.findViewById(R.id.market_results_num)).getText().toString().equals(count));
        return manager;
    }

    /**
     * Menu buttons live in the row menu's popup window, not in the activity's view tree, so they
     * are looked up in the latest popup the application shadow recorded; call only after a row
     * click has opened that menu.
     */
    private static View menuButton(int id) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    /**
     * Each call removes one intent from the started-activity queue and returns null once the queue
     * is empty, so polling loops below wait for a specific one.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void installedAppsAreListedWithTheirMenuAndAnUninstallDropsTheRow() {
        AppManagerAct manager = open(R.id.market_manager_apps, "共2个应用");
        SelectScrollGridView grid = (SelectScrollGridView) manager.findViewById(R.id.market_app_manager_grid_view);
        // The rows are created after the count label is set, hence a second wait.
        await("the rows", () -> grid.getChildCount() == 2);
        List<String> shown = texts(manager.findViewById(R.id.market_app_manager_page));
        assertTrue(shown.toString(), shown.contains("中国象棋") && shown.contains("其他应用") && shown.contains("1.0"));
        // The storage area is expected to hold exactly four text views.
        assertTrue(texts(manager.findViewById(R.id.market_app_manager_sd_lay)).size() == 4);
        // Row order is not fixed, so the chess index is found by its text and the other row is
        // always 1 - chess.
        int chess = texts(grid.getChildAt(0)).contains("中国象棋") ? 0 : 1;
        assertEquals(View.VISIBLE, grid.getChildAt(chess).findViewById(R.id.market_item_update_icon).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1 - chess).findViewById(R.id.market_item_update_icon).getVisibility());

        // Each item click reopens the menu, because choosing an entry closes it; the detail entry
        // must carry chess's app_id 202 and the update flag.
        grid.performItemClick(grid.getChildAt(chess), chess, chess);
        menuButton(R.id.market_app_detail).performClick();
        Intent detail = started();
        assertEquals("202", detail.getStringExtra("app_id"));
        assertTrue(detail.getBooleanExtra("update", false));
        grid.performItemClick(grid.getChildAt(chess), chess, chess);
        menuButton(R.id.market_app_run).performClick();
        assertEquals("com.example.game.chess", started().getComponent().getPackageName());
        grid.performItemClick(grid.getChildAt(chess), chess, chess);
        // The update shows the row's progress bar at once, but the installer intent only arrives
        // after the apk is written under tvmarket/apks, so the test polls for an ACTION_VIEW whose
        // path ends there.
        menuButton(R.id.market_app_update).performClick();
        assertEquals(View.VISIBLE, grid.getChildAt(chess).findViewById(R.id.progress).getVisibility());
        await("the installer", () -> {
            Intent intent = started();
            return intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getData().getPath().endsWith("tvmarket/apks/com.example.game.chess.apk");
        });
        // Update-all must leave the non-updatable row's progress hidden and still produce another
        // installer intent.
        manager.findViewById(R.id.market_app_manager_update_all).performClick();
        assertEquals("update-all marks the update's own cell", View.GONE,
                grid.getChildAt(1 - chess).findViewById(R.id.progress).getVisibility());
        await("the installer again", () -> {
            Intent intent = started();
            return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        });
        // The row without an update hides the update entry in its menu; uninstall then sends
        // ACTION_DELETE with a package: URI for that app.
        grid.performItemClick(grid.getChildAt(1 - chess), 1 - chess, 1 - chess);
        assertEquals(View.GONE, menuButton(R.id.market_app_update).getVisibility());
        menuButton(R.id.market_app_uninstall).performClick();
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.another", uninstall.getDataString());

        // The test sends the removal broadcast itself; the screen must drop the row, lower the
        // count to 1, and keep the update mark on the surviving chess row, now at index 0.
        manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.another")));
        await("the row dropped", () -> ((TextView) manager.findViewById(R.id.market_results_num)).getText().toString().equals("共1个应用"));
        await("one row", () -> grid.getChildCount() == 1);
        assertEquals("the update mark stays", View.VISIBLE, grid.getChildAt(0).findViewById(R.id.market_item_update_icon).getVisibility());

        // Back finishes with result code 4; Robolectric does not deliver results on its own, so
        // the result is handed to home by hand, and home must then refresh its installed tile to
        // 1个.
        manager.findViewById(R.id.market_back).performClick();
        assertEquals(4, shadowOf(manager).getResultCode());
        shadowOf(home).receiveResult(manager.getIntent(), 4,
                shadowOf(manager).getResultIntent());
        await("the home count", () -> texts(home.findViewById(R.id.market_manager_apps)).get(0).equals("1个"));
    }

    @Test
    public void updatesListOnlyNewerAppsAndUpdateAllDownloadsThemAgainAndAgain() {
        // Only chess has a newer version on offer, so the updates list holds one row.
        AppManagerAct manager = open(R.id.market_manager_updates, "共1个更新");
        SelectScrollGridView grid = (SelectScrollGridView) manager.findViewById(R.id.market_app_manager_grid_view);
        await("the row", () -> grid.getChildCount() == 1);
        assertTrue(texts(grid).contains("中国象棋"));
        // Two rounds check that update-all can start the same app's download again after the first
        // one has finished: each round shows the progress bar and must yield a fresh installer
        // intent.
        for (int round = 1; round <= 2; round++) {
            manager.findViewById(R.id.market_app_manager_update_all).performClick();
            assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.progress).getVisibility());
            await("the installer, download " + round, () -> {
                Intent intent = started();
                return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
            });
        }
    }

    @Test
    public void anUpdateForAnAppNoLongerOnTheDeviceStillListsTheUpdates() {
        // Adds a local_app row for a package that is not installed, then reloads the update beans
        // directly so the count includes it; the screen must still open and show 2 updates.
        ContentValues gone = new ContentValues();
        gone.put("id", "com.example.game.racing");
        gone.put("version_code", 1);
        gone.put("update_time", 0);
        LocalDbService.getInstance(RuntimeEnvironment.getApplication()).insert("local_app", gone);
        LoadDataHelper.getDataHelper().initUpdateBeans();
        open(R.id.market_manager_updates, "共2个更新");
    }

    @Test
    public void withNothingNewerTheUpdatesSayNone() throws Exception {
        // Re-preparing discards setUp's installs; chess alone at version code 40 leaves nothing
        // newer, so the no-content view must appear with 暂无更新.
        MarketTestSupport.prepare();
        MarketTestSupport.installLauncherApp("com.example.game.chess", "中国象棋", 40);
        home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        home.findViewById(R.id.market_manager_updates).performClick();
        AppManagerAct manager = MarketTestSupport.next(home, AppManagerAct.class);
        TextView none = (TextView) manager.findViewById(R.id.market_no_content);
        await("no updates", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无更新", none.getText().toString());
    }
}
