package com.priletra.market;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.priletra.market.download.DownManager;
import com.priletra.market.download.DownloadManager;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.manager.ScreenManager;
import com.priletra.market.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.MarketServer;

/**
 * Test helpers. Robolectric keeps the app's static fields from one test to the next, so the
 * singletons that hold the first test's application are pointed at the current one.
 */
public final class MarketTestSupport {

    private MarketTestSupport() {
    }

    public static MarketServer prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(PreferenceUtils.class, "mContext", app);
        setStatic(LoadDataHelper.class, "mContext", app);
        setStatic(LoadDataHelper.class, "mHelper", null);
        setStatic(ScreenManager.class, "mInstance", null);
        setStatic(DownManager.class, "mInstance", null);
        setStatic(DownloadManager.class, "mInstance", null);
        return MarketServer.ensureStarted();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
