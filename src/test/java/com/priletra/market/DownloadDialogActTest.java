/*
 * Tests the download dialog opened from the app detail screen. The dialog starts its download as
 * it opens; the apk is written under tvmarket/apks and its state and path are recorded in
 * LocalDbService. The install checkbox is backed by PreferenceUtils and decides whether the
 * installer starts by itself when the download ends. A second test points the dialog at a file the
 * stub server lacks and checks the failure toast and a later retry. The last test drives
 * Downloader directly with an id that climbs out of the apk folder.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.db.LocalDbService;
import com.priletra.market.download.Downloader;
import com.priletra.market.download.DownloaderTask;
import com.priletra.market.util.PreferenceUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.MarketServer;

/** The download dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogActTest {

    /**
     * Stub market server returned by prepare.
     */
    private MarketServer server;

    @Before
    public void setUp() throws Exception {
        server = MarketTestSupport.prepare();
    }

    @Test
    public void downloadsInTheBackgroundThenRecordsTheApkAndInstallsItAsTheBoxSays() throws Exception {
        MarketTestSupport.startService();
        // The box was unticked in an earlier download; the dialog starts its download as it opens.
        PreferenceUtils.setDownloadFinishStartInstall(false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppInfoAct.class).putExtra("app_id", "202");
        AppInfoAct info = Robolectric.buildActivity(AppInfoAct.class, open).setup().get();
        await("the detail", () -> info.findViewById(R.id.market_loading_bar).getVisibility() == View.GONE);
        info.findViewById(R.id.market_app_download).performClick();
        DownloadDialogAct dialog = MarketTestSupport.next(info, DownloadDialogAct.class);

        assertEquals("中国象棋", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The size extra is a string; the total label must show the same number formatted by
        // AppTools.fileSize.
        long size = Long.parseLong(dialog.getIntent().getStringExtra("size"));
        assertEquals(com.priletra.market.tools.AppTools.fileSize(size),
                ((TextView) dialog.findViewById(R.id.total)).getText().toString());
        CheckBox install = (CheckBox) dialog.findViewById(R.id.check_box);
        // Unticked because of the preference written above.
        assertFalse(install.isChecked());
        // Pressing the button closes the dialog at once while the download keeps running.
        dialog.findViewById(R.id.download_btn).performClick();
        assertTrue(dialog.isFinishing());

        File apk = new File(Environment.getExternalStorageDirectory(), "tvmarket/apks/com.example.game.chess.apk");
        LocalDbService db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        // Polls until the local db records state 2 for the package, then checks the stored path
        // and that the file length equals the advertised size.
        await("the recorded download", () -> db.getAppStateAndPath("com.example.game.chess").get("state").equals(2));
        assertEquals(apk.getAbsolutePath(), db.getAppStateAndPath("com.example.game.chess").get("path"));
        assertEquals(size, apk.length());
        // The finishing dialog still receives progress up to 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        // With the box off nothing is launched; the detail button changes to 安装中, and clicking it
        // is what starts the installer for the stored path.
        await("the detail button", () -> ((TextView) info.findViewById(R.id.market_app_download)).getText().equals("安装中"));
        assertNull("no installer with the box off", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        info.findViewById(R.id.market_app_download).performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());

        // Ticking the box writes the preference at once, so a new dialog built from the same
        // intent opens checked and this time launches the installer itself when its download ends.
        install.performClick();
        assertTrue(PreferenceUtils.isDownloadFinishStartInstall());
        DownloadDialogAct again = Robolectric.buildActivity(DownloadDialogAct.class, dialog.getIntent()).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.check_box)).isChecked());
        await("the installer with the box on", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent != null && apk.getAbsolutePath().equals(intent.getData().getPath());
        });
    }

    @Test
    public void aFailedDownloadIsToldAndCanBeAskedForAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppInfoAct.class).putExtra("app_id", "202");
        AppInfoAct info = Robolectric.buildActivity(AppInfoAct.class, open).setup().get();
        await("the detail", () -> info.findViewById(R.id.market_loading_bar).getVisibility() == View.GONE);
        // The dialog intent is built by hand with a file_url the stub server does not hold; the
        // dialog must show the failure toast and then finish on its own.
        Intent broken = new Intent(RuntimeEnvironment.getApplication(), DownloadDialogAct.class)
                .putExtra("file_url", "http://127.0.0.1:38089/files/com.example.missing.apk")
                .putExtra("title", "中国象棋").putExtra("size", "1").putExtra("id", "com.example.game.chess");
        DownloadDialogAct failed = Robolectric.buildActivity(DownloadDialogAct.class, broken).setup().get();
        await("the failure", () -> "下载失败：下载链接出错了".equals(ShadowToast.getTextOfLatestToast()));
        await("the failed dialog closed", failed::isFinishing);

        // After the failure the detail button must still open a dialog whose download reaches 100,
        // so the failed attempt must not block a retry of the same package.
        info.findViewById(R.id.market_app_download).performClick();
        DownloadDialogAct dialog = MarketTestSupport.next(info, DownloadDialogAct.class);
        await("the second download", () -> ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress() == 100);
    }

    @Test
    public void anIdThatLeavesTheApkFolderIsNotDownloaded() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        // The second argument is the id; ../../escape would resolve two levels above
        // tvmarket/apks, to escape.apk at the external storage root.
        DownloaderTask escape = new DownloaderTask("http://127.0.0.1:38089/files/com.example.game.chess.apk", "../../escape");
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), escape, new Downloader.ProgressListener() {
            @Override
            public void onProgressChanged(DownloaderTask task) {
            }

            @Override
            public void onFinished(DownloaderTask task) {
                finished.set(true);
            }

            @Override
            public void onError(DownloaderTask task) {
            }
        });
        downloader.start();
        // No callback is awaited, so the test waits a fixed second and then checks that onFinished
        // never ran, no file was written and no save path was set.
        Thread.sleep(1000);
        assertFalse(finished.get());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.apk").exists());
        assertEquals(null, escape.getSavePath());
    }
}
