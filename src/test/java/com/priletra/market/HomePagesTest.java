/*
 * Covers the home activity's pages: the my-apps pager ordered from local_app rows, the movie and
 * game pick grids with their cache records and icons, the fixed tiles that open list screens with
 * their extras, D-pad focus from a fixed tile into a pick, the about dialog, and the manager
 * tiles' counts. Every test starts from prepare, builds home through MarketTestSupport, and then
 * reads views or takes the next intent recorded on the home shadow.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priletra.market.db.LocalDbService;
import com.priletra.market.img.MemoryCache;
import com.priletra.market.img.Tools;
import com.priletra.market.view.ComplexGridView;
import com.priletra.market.view.ManageItemView;
import com.priletra.market.view.ScreenView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The home pages. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    @Test
    public void myAppsFollowTheDisplayOrderAndALaunchedAppMovesFirst() {
        // Each app gets a local_app row whose update_time sets its order: b with 5 is expected
        // before a with 2, so larger values come first.
        MarketTestSupport.installLauncherApp("com.example.a", "应用甲", 1);
        MarketTestSupport.installLauncherApp("com.example.b", "应用乙", 1);
        LocalDbService db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        for (String[] row : new String[][] {{"com.example.a", "2"}, {"com.example.b", "5"}}) {
            ContentValues values = new ContentValues();
            values.put("id", row[0]);
            values.put("version_code", 1);
            values.put("update_time", Integer.parseInt(row[1]));
            db.insert("local_app", values);
        }
        MarketTestSupport.startService();
        MainActivity home = MarketTestSupport.startHome();
        await("page 0", () -> MarketTestSupport.myApps(home).equals(Arrays.asList("应用乙", "应用甲")));

        // The pager is the first child of the my-apps page, and its first ScreenView holds page 0;
        // child 1 there is 应用甲, shown second.
        ViewPager screens = (ViewPager) ((ViewGroup) home.findViewById(R.id.market_home_myapp_page)).getChildAt(0);
        ScreenView screen = (ScreenView) screens.getChildAt(0);
        screen.getChildAt(1).performClick();
        Intent launched = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.a", launched.getComponent().getPackageName());
        // Launching moves the app first and gives it the next display order: one past the earlier
        // maximum of 5, so 6.
        await("the launched app first", () -> MarketTestSupport.myApps(home).equals(Arrays.asList("应用甲", "应用乙")));
        assertEquals(6, db.getLastDisplayOrder());
    }

    /**
     * Finds the pick grid sharing a page with a fixed tile: the tile's grandparent is the page
     * view holding market_comlex_view.
     */
    private static ComplexGridView picks(MainActivity home, int tile) {
        View page = (View) home.findViewById(tile).getParent().getParent();
        return (ComplexGridView) page.findViewById(R.id.market_comlex_view);
    }

    /**
     * Clicks and returns the next intent recorded on home's shadow, or null if the click started
     * nothing.
     */
    private static Intent clickAndGetStarted(MainActivity home, View view) {
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void moviePicksAreCachedShownWithTheirIconsAndOpen() {
        MainActivity home = MarketTestSupport.startHome();
        ComplexGridView grid = picks(home, R.id.market_complex_item_1);
        await("movie picks", () -> texts(grid).equals(Arrays.asList("综艺频道", "追剧助手")));
        // The picks must be written to the cache record as well as shown.
        String cached = LocalDbService.getInstance(home).readCacheRecord("recommend_movie_cache").getContent();
        assertTrue(cached.contains("综艺频道"));
        ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.market_app_icon);
        String url = "http://127.0.0.1:38089/img/105.png";
        // The icon must be the very bitmap held in MemoryCache under the Base64 key of its URL,
        // showing the view uses the cached instance.
        await("the icon", () -> MemoryCache.getInstance().get(Tools.getBase64(url)) != null
                && icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap() == MemoryCache.getInstance().get(Tools.getBase64(url)));

        Intent detail = clickAndGetStarted(home, grid.getChildAt(0));
        assertEquals(AppInfoAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("app_id"));
        // The three fixed movie tiles open DirectoryListAct with browse_id 1004, 1005 and 1006 in
        // order.
        int[] tiles = {R.id.market_complex_item_1, R.id.market_complex_item_2, R.id.market_complex_item_3};
        for (int i = 0; i < 3; i++) {
            Intent list = clickAndGetStarted(home, home.findViewById(tiles[i]));
            assertEquals(DirectoryListAct.class.getName(), list.getComponent().getClassName());
            assertEquals(1004 + i, list.getIntExtra("browse_id", -1));
        }
    }

    @Test
    public void rightFromAFixedMovieTileFocusesAPickOnTheSamePage() {
        // The second navigator entry moves the main pager to page 1, where the movie tiles sit.
        MainActivity home = MarketTestSupport.startHome();
        ((ViewGroup) home.findViewById(R.id.market_home_navigator_bar)).getChildAt(1).performClick();
        ComplexGridView grid = picks(home, R.id.market_complex_item_3);
        await("movie picks", () -> grid.getChildCount() == 2);
        // Robolectric's window starts in touch mode and without focus, where D-pad keys are dropped.
        View root = home.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        await("the window focus", root::hasWindowFocus);
        // Focus is taken with requestFocusFromTouch because the window is in touch mode; the key
        // goes through the view root as a down and up pair so normal focus search runs.
        assertTrue(home.findViewById(R.id.market_complex_item_3).requestFocusFromTouch());
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // Focus must land on a direct child of the pick grid, and the pager must stay on page 1.
        await("a pick focused", () -> root.findFocus() != null && root.findFocus().getParent() == grid);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.market_home_main_pager)).getCurrentItem());
    }

    @Test
    public void gamePicksAreCachedShownAndOpen() {
        MainActivity home = MarketTestSupport.startHome();
        ComplexGridView grid = picks(home, R.id.market_complex_item_4);
        await("game picks", () -> texts(grid).equals(Arrays.asList("极速赛车", "街头格斗", "中国象棋")));
        assertTrue(LocalDbService.getInstance(home).readCacheRecord("recommend_game_cache").getContent().contains("街头格斗"));
        // Child 1 is 街头格斗, expected to open app_id 203.
        assertEquals("203", clickAndGetStarted(home, grid.getChildAt(1)).getStringExtra("app_id"));
        // The game tiles open lists by hid 1 to 3, all with channels GAME and category 1002.
        int[] tiles = {R.id.market_complex_item_4, R.id.market_complex_item_5, R.id.market_complex_item_6};
        for (int i = 0; i < 3; i++) {
            Intent list = clickAndGetStarted(home, home.findViewById(tiles[i]));
            assertEquals(i + 1, list.getIntExtra("hid", -1));
            assertEquals("GAME", list.getStringExtra("channels"));
            assertEquals("1002", list.getStringExtra("category"));
        }
    }

    @Test
    public void softwareTilesOpenTheirCategories() {
        MainActivity home = MarketTestSupport.startHome();
        ViewGroup soft = (ViewGroup) home.findViewById(R.id.market_simple_item_1).getParent();
        // Six software tiles in child order; the last uses browse_id 0 and is the only one with
        // channels APP.
        int[] browseIds = {1024, 1016, 1022, 1018, 1020, 0};
        for (int i = 0; i < 6; i++) {
            Intent list = clickAndGetStarted(home, soft.getChildAt(i));
            assertEquals(DirectoryListAct.class.getName(), list.getComponent().getClassName());
            assertEquals(browseIds[i], list.getIntExtra("browse_id", -1));
            assertEquals(i == 5 ? "APP" : null, list.getStringExtra("channels"));
        }
    }

    @Test
    public void aboutTileShowsTheContactDialog() {
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        home.findViewById(R.id.market_manager_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text must include the contact number string resource.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.market_advise_tel_value)));
    }

    /**
     * First text under a manager tile, which holds its count or value.
     */
    private static String number(MainActivity home, int tile) {
        return texts(home.findViewById(tile)).get(0);
    }

    @Test
    public void managerTilesShowTheCounts() {
        MarketTestSupport.installLauncherApp("com.example.game.chess", "中国象棋", 1);
        MarketTestSupport.installLauncherApp("com.example.other", "其他应用", 1);
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        // Of the two installed apps only chess has an update; the packages tile reads 暂无, memory
        // use ends in a percent sign, and the upgrade tile shows 1.2.7.
        await("the update count", () -> number(home, R.id.market_manager_updates).equals("1个"));
        await("the installed count", () -> number(home, R.id.market_manager_apps).equals("2个"));
        assertEquals("暂无", number(home, R.id.market_manager_packages));
        await("the memory use", () -> number(home, R.id.market_manager_memory).endsWith("%"));
        assertEquals("1.2.7", number(home, R.id.market_manager_upgrade));
        // assertSame on the class checks the updates tile is exactly ManageItemView, not a
        // subclass.
        assertSame(ManageItemView.class, home.findViewById(R.id.market_manager_updates).getClass());
    }
}
