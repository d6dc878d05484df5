/*
 * Checks the package-list screen end to end. Archives copied onto external storage must be found
 * by a background scan and listed with the title and version read from inside them. The tests also
 * install an archive through a VIEW intent and drop it once its own package is added. They delete
 * archives one by one or all together, and pass the count back to the home page through the
 * activity result.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The APK packages on the storage. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerActTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    /** Puts the stand-in's APK of the package at that path of the external storage. */
    private static File place(String path, String pkg) throws Exception {
        // The file name and folder are chosen freely, so the app must recognise an archive by its
        // content, as names like RACING.APK or one.apk below show. Files.copy refuses an existing
        // target, so each path is placed once per test.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:38089/files/" + pkg + ".apk").openStream()) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Reads the count line, for example 共2个安装包 for two archives.
     */
    private static String count(ApkManagerAct packages) {
        return ((TextView) packages.findViewById(R.id.market_results_num)).getText().toString();
    }

    private static ApkManagerAct open() {
        return Robolectric.buildActivity(ApkManagerAct.class).setup().get();
    }

    /**
     * Only rows the list has laid out are searched, so the awaits on getChildCount come first.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void archivesAreListedInstalledAndCountedOnTheHomePage() throws Exception {
        // Two folders and an upper-case extension: both archives must be found, so the scan can
        // neither stop at one folder nor match the extension by case.
        File chess = place("tvmarket/apks/com.example.game.chess.apk", "com.example.game.chess");
        place("Download/RACING.APK", "com.example.game.racing");
        MainActivity home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
        home.findViewById(R.id.market_manager_packages).performClick();
        ApkManagerAct packages = MarketTestSupport.next(home, ApkManagerAct.class);
        await("the scan", () -> count(packages).equals("共2个安装包"));
        ListView list = (ListView) packages.findViewById(R.id.market_apks_list);
        await("the rows", () -> list.getChildCount() == 2);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("中国象棋", "4.0.0", "极速赛车", "1.3.0")));

        // An ADDED broadcast for another package, sent both before and after the install click,
        // must not remove any archive.
        Intent other = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        packages.sendBroadcast(other);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Button install = (Button) row(list, "中国象棋").findViewById(R.id.market_app_install);
        install.performClick();
        packages.sendBroadcast(other);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("another app's install keeps the archive", "共2个安装包", count(packages));
        assertEquals("安装中", install.getText().toString());
        // The install goes out as a VIEW intent on the archive's own path.
        Intent installer = shadowOf(packages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(chess.getAbsolutePath(), installer.getData().getPath());
        // Only the broadcast for the archive's own package drops the row, deletes the file and
        // brings the count down to one.
        packages.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game.chess")));
        await("the installed archive dropped", () -> count(packages).equals("共1个安装包"));
        assertFalse(chess.exists());

        // Back returns result code 2 with pkg_num, and feeding that result to the home page
        // updates its package tile to 1个.
        packages.findViewById(R.id.market_back).performClick();
        assertEquals(2, shadowOf(packages).getResultCode());
        assertEquals(1, shadowOf(packages).getResultIntent().getIntExtra("pkg_num", -1));
        shadowOf(home).receiveResult(packages.getIntent(), 2, shadowOf(packages).getResultIntent());
        assertEquals("1个", texts(home.findViewById(R.id.market_manager_packages)).get(0));
    }

    @Test
    public void deleteRemovesOneArchiveAndDeleteAllEveryOne() throws Exception {
        // The file names say nothing about the packages, so the row titles come from the archives'
        // contents; 街头格斗 is the one read from the fighter package.
        File first = place("a/one.apk", "com.example.game.chess");
        File second = place("b/two.apk", "com.example.game.racing");
        File third = place("c/three.apk", "com.example.game.fighter");
        ApkManagerAct packages = open();
        await("the scan", () -> count(packages).equals("共3个安装包"));
        ListView list = (ListView) packages.findViewById(R.id.market_apks_list);
        await("the rows", () -> list.getChildCount() == 3);
        row(list, "街头格斗").findViewById(R.id.market_app_delete).performClick();
        assertEquals("共2个安装包", count(packages));
        assertFalse(third.exists());
        // Clear-all is pressed twice before the wait for 共0个安装包; the test expects the whole set to
        // be gone only after that.
        packages.findViewById(R.id.market_apk_manager_clearall).performClick();
        packages.findViewById(R.id.market_apk_manager_clearall).performClick();
        await("every archive deleted", () -> count(packages).equals("共0个安装包"));
        assertFalse(first.exists() || second.exists());
    }

    @Test
    public void everyFolderIsScanned() throws Exception {
        // Seven folders, d1 to d7, each hold the same package under the same name, and all must
        // count: seven separate archives, none merged as duplicates.
        for (int i = 1; i <= 7; i++) {
            place("d" + i + "/app.apk", "com.example.game.chess");
        }
        ApkManagerAct packages = open();
        await("the scan", () -> count(packages).equals("共7个安装包"));
    }

    @Test
    public void noArchiveAndNoStorageEachSaySo() {
        // With storage mounted but empty, the path line shows the empty-list text; with storage
        // removed, it shows the not-available text instead.
        ApkManagerAct none = open();
        TextView path = (TextView) none.findViewById(R.id.market_apk_manager_path);
        await("nothing found", () -> path.getText().toString().equals(none.getString(R.string.market_apk_manager_list_empty)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ApkManagerAct noStorage = open();
        TextView text = (TextView) noStorage.findViewById(R.id.market_apk_manager_path);
        await("no storage", () -> text.getText().toString().equals(noStorage.getString(R.string.market_sdcard_not_available)));
    }
}
