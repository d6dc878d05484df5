/*
 * Tests the market's self-update, started from the manager page's upgrade item and answered by
 * MarketServer. setUp opens the manager page, and check() clicks upgrade and waits for a newly
 * shown dialog. The tests cover four cases: an offered update that is cancelled and then accepted,
 * downloaded and handed to the installer; a failed download; an installed version that is already
 * current; and a download id that would leave the apk folder.
 */
package com.priletra.market;

import static com.priletra.market.MarketTestSupport.await;
import static com.priletra.market.MarketTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.priletra.market.bean.DlTask;
import com.priletra.market.download.DownloadManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The market's own update. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        MarketTestSupport.prepare();
        home = MarketTestSupport.managerPage(MarketTestSupport.startHome());
    }

    private Dialog check() {
        // The previous latest dialog is kept so the wait ends only on a dialog shown after this
        // click, not on one left by an earlier check() in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.market_manager_upgrade).performClick();
        // The checking toast is asserted straight after the click, before any reply is awaited.
        assertEquals("正在检测更新", ShadowToast.getTextOfLatestToast());
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedCancelledThenDownloadedAndInstalled() {
        Dialog dialog = check();
        // The release notes must appear as a single text holding both numbered lines.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 修复已知问题\n2. 下载更快更稳定"));
        dialog.findViewById(R.id.market_dialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        // After cancelling, the upgrade item's first visible text shows that an update is
        // available.
        assertEquals("有更新", texts(home.findViewById(R.id.market_manager_upgrade)).get(0));

        Dialog again = check();
        again.findViewById(R.id.market_dialog_button_ok).performClick();
        // Accepting swaps the buttons for the progress area. The dialog closes by itself when the
        // download ends.
        assertEquals(View.VISIBLE, again.findViewById(R.id.market_dialog_progress_lay).getVisibility());
        await("the download", () -> !again.isShowing());
        // The apk is saved as tvmarket/apks/com.priletra.market.apk under external storage, and
        // the installer is started with a VIEW intent on that exact path.
        File apk = new File(Environment.getExternalStorageDirectory(), "tvmarket/apks/com.priletra.market.apk");
        assertTrue(((TextView) again.findViewById(R.id.market_dialog_percent)).getText().toString().endsWith("%"));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aFailedDownloadIsToldAndTheButtonsComeBack() {
        // A directory is created at the apk's own path, so the download cannot write its file
        // there and fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "tvmarket/apks/com.priletra.market.apk").mkdirs());
        Dialog dialog = check();
        dialog.findViewById(R.id.market_dialog_button_ok).performClick();
        // After the failure toast, the dialog must stay shown with its buttons back and the
        // progress area gone.
        await("the failure", () -> "下载失败：下载链接出错了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.market_dialog_button_lay).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.market_dialog_progress_lay).getVisibility());
    }

    @Test
    public void theLatestVersionIsToldSo() {
        // Raising the installed versionCode to 128 makes the check end with the already-latest
        // toast.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 128;
        home.findViewById(R.id.market_manager_upgrade).performClick();
        await("the answer", () -> "已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anIdThatLeavesTheApkFolderIsNotDownloaded() throws Exception {
        DownloadManager manager = DownloadManager.getManager(home);
        // The flag is held in an array so the anonymous listener can set it.
        final boolean[] told = {false};
        manager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
            @Override
            public void onDownload(DlTask task) {
                told[0] = true;
            }

            @Override
            public void onError(DlTask task) {
            }
        });
        // Joined onto the apk folder, the id ../escape would point at tvmarket/escape.apk. After a
        // one-second wait there must have been no onDownload call and no such file.
        manager.download("../escape", "http://127.0.0.1:38089/files/com.priletra.market.apk");
        Thread.sleep(1000);
        assertFalse(told[0]);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tvmarket/escape.apk").exists());
    }
}
