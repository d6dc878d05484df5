/*
 * Exercises the search activity opened from the home screen's search button, typing only through
 * the on-screen KeyboardView with D-pad events. Helpers open the activity and focus the keyboard,
 * press a key by its index, and read back the query, the result count title and the no-content
 * view. The tests cover several cases against the MarketServer catalogue: typing, deleting and
 * clearing, and opening a result's detail. They also cover D-pad focus leaving the keyboard, the
 * codes of a bare Keyboard's keys, redrawing after setKeyboard, and loading more pages of the
 * results grid.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.priletra.market.view.Key;
import com.priletra.market.view.Keyboard;
import com.priletra.market.view.KeyboardView;
import com.priletra.market.view.SelectScrollGridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search with the on-screen keyboard. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearActTest {

    /**
     * Both fields are set by open() and used by the helpers. keysCarryLetterDigitAndEditCodes
     * never calls open() and never touches them.
     */
    private MarketSearAct search;
    private KeyboardView keyboard;

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    private void open() {
        MainActivity home = MarketTestSupport.startHome();
        home.findViewById(R.id.market_search).performClick();
        // next() asserts that the click started MarketSearAct before building it from that intent.
        search = MarketTestSupport.next(home, MarketSearAct.class);
        keyboard = (KeyboardView) search.findViewById(R.id.keyboard);
        // Key events below go straight to the keyboard view. Focus is still asserted, so a layout
        // in which the keyboard cannot take focus fails here first.
        assertTrue(keyboard.requestFocus());
    }

    /** Moves the highlight from the first key to the key at that index with the D-pad, then presses it. */
    private void press(int index) {
        // This assumes rows five keys wide, starting from the first key highlighted by
        // setFirstKeyFocusable. Index 25 means five moves down and none right, landing on Z. Index
        // 37 means seven moves down and two right.
        keyboard.setFirstKeyFocusable();
        for (int i = 0; i < index / 5; i++) {
            keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        for (int i = 0; i < index % 5; i++) {
            keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private String query() {
        return ((TextView) search.findViewById(R.id.search_edit)).getText().toString();
    }

    private void awaitCount(String count) {
        // Searches complete asynchronously, so the title is polled until it equals the expected
        // text rather than read once.
        await(count, () -> ((TextView) search.findViewById(R.id.search_title_all_number)).getText().toString().equals(count));
    }

    private boolean noContentShown() {
        return search.findViewById(R.id.home_toast_no_content).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theKeyboardDrivesTheSearchAndAResultOpens() throws Exception {
        open();
        SelectScrollGridView results = (SelectScrollGridView) search.findViewById(R.id.search_results);
        // Key 25 is Z and key 6 is G, so the query grows from Z to ZG and the match count shrinks.
        press(25);
        assertEquals("Z", query());
        awaitCount("共4个应用");
        press(6);
        assertEquals("ZG", query());
        awaitCount("共1个应用");
        await("the result", () -> texts(results).size() > 0);
        List<String> shown = texts(results);
        // The single match must show its name, category and count texts, and its rating bar must
        // be visible.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("中国象棋", "休闲益智", "67300次")));
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.app_info_item_ratingbar).getVisibility());
        // Clicking the first grid item starts the detail activity, carrying the app's id in the
        // app_id extra.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("202", detail.getStringExtra("app_id"));

        // Key 36 is delete, which removes the last character so ZG becomes Z. Key 26 is the first
        // digit key, giving Z1, which matches nothing and shows the no-content view.
        press(36);
        assertEquals("Z", query());
        awaitCount("共4个应用");
        press(26);
        assertEquals("Z1", query());
        awaitCount("共0个应用");
        assertTrue(noContentShown());
        // Key 37 is clear. It empties the query, and the no-content view stays shown.
        press(37);
        assertEquals("", query());
        assertTrue(noContentShown());
        // Key 24 types Y and starts a search, and the clear button then empties the text. After a
        // real-time pause and a looper drain, a reply for Y must not fill the results.
        press(24);
        search.findViewById(R.id.search_clear_btn).performClick();
        assertEquals("", query());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the reply for the cleared text is dropped", noContentShown());
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void deleteOnAnEmptyQueryAsksNothing() {
        open();
        // Delete on an empty query leaves it empty and the count title blank, which shows that no
        // search was started.
        press(36);
        assertEquals("", query());
        assertTrue(noContentShown());
        assertEquals("", ((TextView) search.findViewById(R.id.search_title_all_number)).getText().toString());
    }

    @Test
    public void theDpadWithNoKeySelectedLetsFocusGo() {
        open();
        // The result of the first up press is not checked. The next left and up presses must both
        // return false, meaning the keyboard does not consume them and focus may move on, and no
        // text is typed.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertFalse(keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals("", query());
    }

    @Test
    public void keysCarryLetterDigitAndEditCodes() {
        // A bare Keyboard has 38 keys. Z at 25 has code 26, the key at 26 has code 53, 35 is
        // labelled 0, and the last two keys are delete and clear.
        List<Key> keys = new Keyboard().getKeys();
        assertEquals(38, keys.size());
        assertEquals(1, keys.get(0).getCode());
        assertEquals("Z", keys.get(25).getLable());
        assertEquals(26, keys.get(25).getCode());
        assertEquals(53, keys.get(26).getCode());
        assertEquals("0", keys.get(35).getLable());
        assertEquals(Keyboard.KEY_CODE_DELETE, keys.get(36).getCode());
        assertEquals(Keyboard.KEY_CODE_CLEAR, keys.get(37).getCode());
    }

    @Test
    public void aKeyboardSetAfterTheFirstDrawIsDrawn() {
        open();
        // The first bitmap records a draw made before setKeyboard. The redraw after setKeyboard
        // and a looper drain must produce the same pixels.
        Bitmap first = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(first));
        keyboard.setKeyboard(new Keyboard());
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap again = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(again));
        assertTrue(again.sameAs(first));
    }

    @Test
    public void theBottomLoadsEachNextPageOnce() throws Exception {
        // Adds 40 apps whose initials hold K. The query from key 10, K, must then count exactly
        // 40.
        MarketTestSupport.serveMoreApps(40);
        open();
        SelectScrollGridView results = (SelectScrollGridView) search.findViewById(R.id.search_results);
        press(10);
        awaitCount("共40个应用");
        // The first page holds 16 items. Selecting the last one, index 15, reaches the bottom and
        // asks for more.
        await("the first page", () -> results.getAdapter().getCount() == 16);
        results.setCurrentSelectIndex(15);
        Thread.sleep(500);
        // Moving back to 14 follows a pause. Both later pages must then arrive, bringing the count
        // to 16 + 16 + 8 = 40.
        results.setCurrentSelectIndex(14);
        await("the second and third pages", () -> results.getAdapter().getCount() == 40);
        // Selecting the last item, 39, once everything is loaded must not add a fourth page. The
        // count is read after a pause to give any extra load time to land.
        results.setCurrentSelectIndex(39);
        Thread.sleep(500);
        MarketTestSupport.await("no fourth page", () -> results.getAdapter().getCount() == 40);
    }
}
