/*
 * Checks the memory cleanup opened from the manager page's memory item. The first test seeds the
 * shadow ActivityManager with a foreground market process and a cached one. It expects the cleanup
 * view to reach its finished state at 100%, kill only the cached package, close by itself, and
 * leave the memory item showing a percentage. The second test checks that back closes an open
 * cleanup instead of showing the exit toast.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Memory cleanup. */
@RunWith(RobolectricTestRunner.class)
public class MemoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    private static RunningAppProcessInfo process(String pkg, int importance) {
        // The process name is also its only package, the importance comes from the caller, and the
        // pid is fixed at 1.
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 1, new String[] {pkg});
        info.importance = importance;
        return info;
    }

    @Test
    public void cleanupKillsBackgroundAppsRunsToAHundredAndCloses() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The market's own process is foreground and must survive. The other app is cached and is
        // the one the cleanup should kill.
        shadowOf(am).setProcesses(Arrays.asList(process("com.priletra.market", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.other", RunningAppProcessInfo.IMPORTANCE_CACHED)));
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        home.findViewById(R.id.market_manager_memory).performClick();
        await("the cleanup", () -> home.findViewById(R.id.market_mem_state) != null
                && ((TextView) home.findViewById(R.id.market_mem_state)).getText().toString().equals("清理完成"));
        assertEquals("100%", ((TextView) home.findViewById(R.id.market_mem_percent)).getText().toString());
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses, which
        // shows the cleanup targeted the cached app.
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
        // The finished cleanup view is removed without user input, which shows up as findViewById
        // returning null.
        await("the home page again", () -> home.findViewById(R.id.market_mem_state) == null);
        assertTrue(texts(home.findViewById(R.id.market_manager_memory)).get(0).endsWith("%"));
    }

    @Test
    public void backClosesTheCleanupInsteadOfAskingToExit() {
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        home.findViewById(R.id.market_manager_memory).performClick();
        await("the cleanup", () -> home.findViewById(R.id.market_mem_state) != null);
        // Both down and up are dispatched, as a real key press would send them. The absence of any
        // toast shows the exit prompt did not run.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await("the home page again", () -> home.findViewById(R.id.market_mem_state) == null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
