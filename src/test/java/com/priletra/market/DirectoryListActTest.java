/*
 * Exercises the category list screen, opened either from a home tile or from a direct intent with
 * a browse_id. Tests drive its channel ListView and app grid and wait on the header count label,
 * which changes after each asynchronous reload. choose clicks a channel row and waits for that
 * label, so callers pass the exact text the reload should produce. Other tests check that leaving
 * while the channels still load finishes without an uncaught exception, and that moving the
 * selection to the end of the grid pages in sixteen more apps at a time until the total is
 * reached.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priletra.market.view.SelectScrollGridView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screen. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryListActTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    /**
     * Header label stating the total for the current channel, e.g. 共12个热门应用.
     */
    private static String count(DirectoryListAct list) {
        return ((TextView) list.findViewById(R.id.directory_title_all_number)).getText().toString();
    }

    /**
     * A null view is enough here, since ListView.performItemClick passes the position and id to
     * the item listener.
     */
    private static void choose(DirectoryListAct list, int row, String count) {
        ListView rows = (ListView) list.findViewById(R.id.category_container);
        rows.performItemClick(null, row, row);
        await(count, () -> count(list).equals(count));
    }

    @Test
    public void listShowsChannelsReloadsByRowAndOpensTheDetail() {
        MainActivity home = MarketTestSupport.startHome();
        home.findViewById(R.id.market_simple_item_6).performClick();
        DirectoryListAct list = MarketTestSupport.next(home, DirectoryListAct.class);
        ListView rows = (ListView) list.findViewById(R.id.category_container);
        SelectScrollGridView grid = (SelectScrollGridView) list.findViewById(R.id.directory_grid_lay);
        // Channel rows must appear in exactly this order; rows 1, 3 and 4 are chosen by index
        // below.
        await("the channels", () -> texts(rows).equals(Arrays.asList("最热", "最新", "系统工具", "影音", "新闻", "阅读", "购物")));
        await("the apps", () -> count(list).equals("共12个热门应用"));
        assertEquals(12, grid.getAdapter().getCount());
        await("the hottest first", () -> texts(grid).size() > 0 && texts(grid).get(0).equals("清理大师"));
        // A positive height shows the rating bar was laid out, not merely present in the row.
        assertTrue("the rating bar shows", grid.getChildAt(0).findViewById(R.id.app_info_item_ratingbar).getHeight() > 0);

        choose(list, 1, "共12个最新应用");
        await("the newest first", () -> texts(grid).size() > 0 && texts(grid).get(0).equals("清理大师"));

        // Row 3 narrows the grid to one app, whose click must open AppInfoAct with app_id 302.
        choose(list, 3, "共1个影音应用");
        await("the channel's app", () -> texts(grid).size() > 0 && texts(grid).get(0).equals("影音播放器"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppInfoAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("app_id"));

        // An empty channel shows 0 in the label and makes the no-content view visible.
        choose(list, 4, "共0个新闻应用");
        assertEquals(View.VISIBLE, list.findViewById(R.id.market_no_content).getVisibility());
    }

    @Test
    public void backWhileTheChannelsLoadLeavesQuietly() throws Exception {
        MainActivity home = MarketTestSupport.startHome();
        home.findViewById(R.id.market_simple_item_6).performClick();
        // Swaps in a default handler that captures any exception a background load throws after
        // the activity is gone; finally restores the previous handler so later tests keep normal
        // behaviour.
        java.util.concurrent.atomic.AtomicReference<Throwable> failure = new java.util.concurrent.atomic.AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure.set(e));
        try {
            DirectoryListAct list = MarketTestSupport.next(home, DirectoryListAct.class);
            list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The sleep lets the background load complete and post its result; idling the main
            // looper then runs that posted work against the finishing activity.
            Thread.sleep(1500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(list.isFinishing());
            assertEquals(null, failure.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theBottomLoadsEachNextPageOfSixteenOnce() throws Exception {
        // Forty extra apps make browse_id 1024 report 41 in total.
        MarketTestSupport.serveMoreApps(40);
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                DirectoryListAct.class).putExtra("browse_id", 1024);
        DirectoryListAct list = Robolectric.buildActivity(DirectoryListAct.class, intent).setup().get();
        SelectScrollGridView grid = (SelectScrollGridView) list.findViewById(R.id.directory_grid_lay);
        await("the first page", () -> count(list).equals("共41个热门应用"));
        assertEquals(16, grid.getAdapter().getCount());
        // Selecting index 15, the last of the first 16 items, triggers the next page: 16 grows to
        // 32, then index 31 brings in the remaining 9 for 41.
        grid.setCurrentSelectIndex(14);
        grid.setCurrentSelectIndex(15);
        await("the second page", () -> grid.getAdapter().getCount() == 32);
        grid.setCurrentSelectIndex(31);
        await("the third page", () -> grid.getAdapter().getCount() == 41);
        // Selecting the last item, index 40, must not request a fourth page; the sleep gives any
        // such request time to land before the count is checked.
        grid.setCurrentSelectIndex(40);
        Thread.sleep(500);
        MarketTestSupport.await("no fourth page", () -> grid.getAdapter().getCount() == 41);
    }
}
