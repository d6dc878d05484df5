/*
 * Drives the home activity under Robolectric. Each test first resets the shared singletons through
 * MarketTestSupport.prepare and then starts the home screen past its splash. The first test checks
 * three things: the navigator bar's five tab titles match the pager's five pages, clicks and D-pad
 * left and right move the pager, and back has to be pressed twice before the activity finishes.
 * The second test runs on an xhdpi landscape configuration. It checks that tab text is scaled by
 * both density and BaseApplication.screenScale, while the manager page's count text is scaled by
 * density alone.
 */
package com.priletra.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletra.market.view.NavigatorBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // This must run before any activity is built, because singletons kept from an earlier test
        // would otherwise still hold that test's application.
        MarketTestSupport.prepare();
    }

    @Test
    public void startsWithFiveTabsAndPagesAndExitsOnASecondBack() {
        MainActivity home = MarketTestSupport.startHome();
        NavigatorBar bar = (NavigatorBar) home.findViewById(R.id.market_home_navigator_bar);
        ViewPager pager = (ViewPager) home.findViewById(R.id.market_home_main_pager);
        // These are the expected titles in order, and index i must match bar child i. Reordering
        // the tabs therefore breaks both this array and the loop below.
        int[] titles = {R.string.navigator_my_apps, R.string.navigator_movies, R.string.navigator_game,
                R.string.navigator_soft, R.string.navigator_manager};
        assertEquals(5, bar.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(home.getString(titles[i]), ((TextView) bar.getChildAt(i)).getText().toString());
        }
        // The pager has exactly one page per tab, so the tab index can serve as the page index in
        // the steps that follow.
        assertEquals(5, pager.getAdapter().getCount());

        // Clicking tab 3 selects page 3. The D-pad steps then move one page each way from there: 3
        // to 4, then back to 3.
        bar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, pager.getCurrentItem());
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(3, pager.getCurrentItem());

        // The same event is sent twice. The first press only shows the exit toast and leaves the
        // activity running. The second press, sent straight after, makes it finish.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /**
     * The qualifiers give an xhdpi display with density 2, so 17sp becomes 34px before screenScale
     * multiplies it. The 0.01 tolerance only allows for float rounding.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
    public void textSizesAreScaledByDensityOnce() {
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        DisplayMetrics metrics = home.getResources().getDisplayMetrics();
        TextView tab = (TextView) ((NavigatorBar) home.findViewById(R.id.market_home_navigator_bar)).getChildAt(0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, metrics) * BaseApplication.screenScale,
                tab.getTextSize(), 0.01f);
        // The first child of the manager's apps block is its count text. It is expected at 16sp
        // with no screenScale factor, within one pixel, so a second scaling would fail here.
        TextView count = (TextView) ((ViewGroup) home.findViewById(R.id.market_manager_apps)).getChildAt(0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics), count.getTextSize(), 1f);
    }
}
