/*
 * Checks the detail page against the server's data: the shown fields, the screenshots loaded into
 * the memory cache, and the related apps. It also checks the main button, whose label and action
 * follow the app_state row, whether the archive file exists, the update flag and whether the
 * package has a launcher activity.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.priletra.market.db.LocalDbService;
import com.priletra.market.img.MemoryCache;
import com.priletra.market.img.Tools;
import com.priletra.market.view.ComplexGridView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail page. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoActTest {

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
    }

    /**
     * Waits for both the page to show and the loading bar to go, so that fields are read only
     * after loading ends.
     */
    private static AppInfoAct loaded(AppInfoAct info) {
        await("the detail", () -> info.findViewById(R.id.app_info_page).getVisibility() == View.VISIBLE
                && info.findViewById(R.id.market_loading_bar).getVisibility() == View.GONE);
        return info;
    }

    /**
     * Looks up the bitmap under the Base64 of its url, so this turns true once that image has been
     * fetched and decoded into memory.
     */
    private static boolean cached(String url) {
        return MemoryCache.getInstance().get(Tools.getBase64(url)) != null;
    }

    @Test
    public void detailShowsTheAppItsScreenshotsAndRelatedApps() {
        MainActivity home = MarketTestSupport.startHome();
        // The games grid is reached through the parent's parent of market_complex_item_4, and its
        // third pick is the chess app opened below.
        ComplexGridView games = (ComplexGridView) ((View) home.findViewById(R.id.market_complex_item_4).getParent()
                .getParent()).findViewById(R.id.market_comlex_view);
        await("game picks", () -> games.getChildCount() == 3);
        games.getChildAt(2).performClick();
        AppInfoAct info = loaded(MarketTestSupport.next(home, AppInfoAct.class));

        List<String> shown = texts(info.findViewById(R.id.app_info_page));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("中国象棋", "4.0.0", "休闲益智", "6万", "2014-02-28",
                "鼠标操作", "中文", "Android 2.2", "www.example.com/chess", "经典象棋对弈，支持鼠标操作。", "下载")));
        // The first screenshot loads with the page. Clicking the third child of the switcher,
        // found in the intro's second child, must bring the second screenshot into the cache.
        await("the first screenshot", () -> cached("http://127.0.0.1:38089/img/202-1.png"));
        ViewGroup switcher = (ViewGroup) ((ViewGroup) ((ViewGroup) info.findViewById(R.id.market_detail_intro))
                .getChildAt(1)).getChildAt(0);
        switcher.getChildAt(2).performClick();
        await("the next screenshot", () -> cached("http://127.0.0.1:38089/img/202-2.png"));

        // Opening related apps shows a second grid, and its first entry starts a detail page with
        // app_id 201.
        info.findViewById(R.id.market_app_related).performClick();
        ComplexGridView related = (ComplexGridView) info.findViewById(R.id.market_comlex_view);
        assertEquals(View.VISIBLE, related.getVisibility());
        assertTrue(texts(related).containsAll(Arrays.asList("极速赛车", "街头格斗")));
        related.getChildAt(0).performClick();
        assertEquals("201", shadowOf(info).getNextStartedActivity().getStringExtra("app_id"));

        // With related apps showing, the first press of download brings the intro back. Only the
        // second press starts the download dialog, with the package id, title and file url.
        info.findViewById(R.id.market_app_download).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.market_detail_intro).getVisibility());
        info.findViewById(R.id.market_app_download).performClick();
        Intent download = shadowOf(info).getNextStartedActivity();
        assertEquals(DownloadDialogAct.class.getName(), download.getComponent().getClassName());
        assertEquals("com.example.game.chess", download.getStringExtra("id"));
        assertEquals("中国象棋", download.getStringExtra("title"));
        assertEquals("http://127.0.0.1:38089/files/com.example.game.chess.apk", download.getStringExtra("file_url"));
    }

    /**
     * Opens a detail page straight from an intent; the update extra is added only when asked for,
     * so its absence is tested too.
     */
    private static AppInfoAct open(String appId, boolean update) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfoAct.class).putExtra("app_id", appId);
        if (update) {
            intent.putExtra("update", true);
        }
        return loaded(Robolectric.buildActivity(AppInfoAct.class, intent).setup().get());
    }

    /**
     * Writes an app_state row holding the package id, the state number and the archive path, for
     * the page to read when it loads.
     */
    private static void state(String pkg, int state, String path) {
        ContentValues values = new ContentValues();
        values.put("id", pkg);
        values.put("state", state);
        values.put("path", path);
        LocalDbService.getInstance(RuntimeEnvironment.getApplication()).insert("app_state", values);
    }

    private static String label(AppInfoAct info) {
        return ((Button) info.findViewById(R.id.market_app_download)).getText().toString();
    }

    @Test
    public void theButtonFollowsTheAppState() throws Exception {
        // State 2 with an existing file gives 安装, and the press starts the installer on that file
        // with the package-archive MIME type.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chess.apk");
        apk.createNewFile();
        state("com.example.game.chess", 2, apk.getPath());
        AppInfoAct info = open("202", false);
        assertEquals("安装", label(info));
        info.findViewById(R.id.market_app_download).performClick();
        Intent install = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The same state 2 row remains, but with the file deleted the label falls back to 下载, so
        // state 2 alone does not mean installable.
        apk.delete();
        AppInfoAct fresh = open("202", false);
        // Added and removed broadcasts for another package must neither change the label nor close
        // the page.
        fresh.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        fresh.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("another app changes nothing", "下载", label(fresh));
        assertFalse(fresh.isFinishing());
        // The update extra turns the label into 更新 for the same app.
        assertEquals("更新", label(open("202", true)));

        // State 3 for an installed package with a launcher entry gives 运行, and the press starts
        // that package.
        MarketTestSupport.installLauncherApp("com.example.game.racing", "极速赛车", 13);
        state("com.example.game.racing", 3, "");
        AppInfoAct running = open("201", false);
        assertEquals("运行", label(running));
        running.findViewById(R.id.market_app_download).performClick();
        assertEquals("com.example.game.racing", shadowOf(running).getNextStartedActivity().getComponent().getPackageName());

        // an installed app without a launcher activity has nothing to run
        PackageInfo fighter = new PackageInfo();
        fighter.packageName = "com.example.game.fighter";
        fighter.applicationInfo = new ApplicationInfo();
        fighter.applicationInfo.packageName = fighter.packageName;
        // A bare PackageInfo with only names registers the package without any activity, and state
        // 3 marks it installed in the market's own table.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fighter);
        state("com.example.game.fighter", 3, "");
        AppInfoAct noLauncher = open("203", false);
        noLauncher.findViewById(R.id.market_app_download).performClick();
        assertEquals(null, shadowOf(noLauncher).getNextStartedActivity());
    }
}
