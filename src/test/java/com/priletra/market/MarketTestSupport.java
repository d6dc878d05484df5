/*
 * Shared helpers for the Robolectric tests. prepare() resets static singletons and the storage
 * state and returns the running MarketServer. Tests call it in setUp or at the top of a test.
 * Other helpers register launcher apps with the shadow package manager, start the market service
 * and activities the way the system would, collect the visible texts under a view, and poll the
 * main looper with await until a condition holds. A typical flow starts the home screen with
 * startHome, moves to a page, and awaits the asynchronous loads before asserting.
 */
package com.priletra.market;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletra.market.download.DownManager;
import com.priletra.market.download.DownloadManager;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.manager.ScreenManager;
import com.priletra.market.service.MarketService;
import com.priletra.market.util.PreferenceUtils;
import com.priletra.market.view.ScreenView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.MarketServer;

/**
 * Test helpers. Robolectric keeps the app's static fields from one test to the next, so the
 * singletons that hold the first test's application are pointed at the current one.
 */
public final class MarketTestSupport {

    private MarketTestSupport() {
    }

    /**
     * Mounted external storage is set because the tests read and write apk files under the
     * external storage directory. The two mContext fields receive the current application, and the
     * four singleton fields are nulled so the next access builds them with it. The server comes
     * from ensureStarted.
     */
    public static MarketServer prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setStatic(PreferenceUtils.class, "mContext", app);
        setStatic(LoadDataHelper.class, "mContext", app);
        setStatic(LoadDataHelper.class, "mHelper", null);
        setStatic(ScreenManager.class, "mInstance", null);
        setStatic(DownManager.class, "mInstance", null);
        setStatic(DownloadManager.class, "mInstance", null);
        return MarketServer.ensureStarted();
    }

    /**
     * Has the stand-in serve the catalogue plus that many system tools apps, whose initials all
     * hold K, so that lists and searches run to more than one page. prepare() goes back to the
     * plain catalogue.
     */
    public static void serveMoreApps(int extra) throws Exception {
        File catalogue = File.createTempFile("catalogue", ".tsv");
        List<String> lines = new ArrayList<String>(Files.readAllLines(new File("stubs/catalogue.tsv").toPath()));
        for (int i = 1; i <= extra; i++) {
            // Each row keeps the tab-separated layout of the base file. For i = 1 the id is 9001,
            // the package com.example.extra1, and the initials field KZ1.
            lines.add("app\t" + (9000 + i) + "\tcom.example.extra" + i + "\t扩展应用" + i + "\tKZ" + i
                    + "\t1003\t1024\t0\t系统工具\t1.0\t1\t" + i + "\tremote\t3\t14\t2013-01-01 00:00:00\tw\t1\t扩展");
        }
        Files.write(catalogue.toPath(), lines, StandardCharsets.UTF_8);
        // ensureStarted is handed the new file so the running server serves it from now on.
        MarketServer.ensureStarted(catalogue);
    }

    /** Installs an app with a launcher activity, as the device would have it. */
    public static void installLauncherApp(String pkg, String label, int versionCode) {
        // versionName is derived from the code, so 3 gives 3.0. The label is set as
        // nonLocalizedLabel, so no string resource is needed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The activity is named pkg + .Main and gets a MAIN action with a LAUNCHER category.
        // Queries for launcher activities therefore include this package.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Creates the service the application asked for, as the system does. */
    public static MarketService startService() {
        // Takes the next service start recorded for the application, so the app must already have
        // asked to start MarketService. create and startCommand with start id 1 then run it as a
        // first start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(MarketService.class, intent).create().startCommand(0, 1).get();
    }

    /** The launcher's start: the home screen, once its splash is gone. */
    public static MainActivity startHome() {
        // The launcher action and category plus an explicit class name reproduce a launcher tap.
        // setup() takes the activity through its lifecycle until it is visible.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The splash hides asynchronously, so this wait makes sure callers get a home whose
        // content is reachable.
        await("the splash to hide", () -> home.findViewById(R.id.market_home_default_splash).getVisibility() == View.GONE);
        return home;
    }

    /** The home screen's manager page, shown as its tab shows it, once the start's counts are on it. */
    public static MainActivity managerPage(MainActivity home) {
        ((ViewGroup) home.findViewById(R.id.market_home_navigator_bar)).getChildAt(4).performClick();
        // The fifth tab, index 4, selects the manager page. The page counts as ready once its
        // about view exists, the apps count text ends with 个, and the updates text no longer
        // equals its default resource string.
        await("the manager counts", () -> home.findViewById(R.id.market_manager_about) != null
                && texts(home.findViewById(R.id.market_manager_apps)).get(0).endsWith("个")
                && !texts(home.findViewById(R.id.market_manager_updates)).get(0).equals(home.getString(R.string.market_manaher_updates)));
        return home;
    }

    /** Builds and shows the activity the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails the test if the last started activity is not of the expected class. It then builds
        // that activity from the same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops there. Empty
        // texts are skipped, and children are visited depth first in child order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The app names on the first screen of the my-apps page. */
    public static List<String> myApps(MainActivity home) {
        // The page's first child is taken as a ViewPager. The first ScreenView among its children
        // supplies the names, and an empty list is returned if there is none.
        ViewPager screens = (ViewPager) ((ViewGroup) home.findViewById(R.id.market_home_myapp_page)).getChildAt(0);
        for (int i = 0; i < screens.getChildCount(); i++) {
            if (screens.getChildAt(i) instanceof ScreenView) {
                return texts(screens.getChildAt(i));
            }
        }
        return new ArrayList<String>();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField only finds fields declared on that class itself. set with a null target
        // writes a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(String what, BooleanSupplier condition) {
        // Each round advances the main looper by 20 ms of simulated time so posted and delayed
        // work runs. It then sleeps 20 ms of real time so background threads, such as network
        // replies, can progress. The deadline is measured in wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is read after idling, so work posted by the latest reply has already
            // been applied.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message names what was awaited, for example: timed out waiting for the splash to
        // hide.
        fail("timed out waiting for " + what);
    }
}
