/*
 * Boots the whole app the way a device would and leaves a picture and a text dump for a person to
 * inspect; nothing is asserted. The order of the steps matters. Device state comes first, because
 * the lazy Application is built on first access. Then come the launcher apps, one image decode on
 * this thread, the launcher activity, the service it requested, and a timed run of the main looper
 * while background threads finish.
 */
package com.priletra.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.MarketServer;

/**
 * Starts the market in its host, Robolectric, the way a TV would: the stand-in server, then the
 * Application and the MAIN/LAUNCHER activity from the manifest on a 1280x720 landscape screen,
 * then the service the Application asked for. After a few seconds of the main looper it writes
 * the window to target/screen.png and prints the texts on screen. Its external storage is mounted,
 * as a TV's is; it has an ANDROID_ID before the Application starts and three launcher apps before
 * the launcher activity is built.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    @Test
    public void start() throws Exception {
        // The server must be up before the app starts, so that the app's first requests get
        // replies.
        MarketServer.ensureStarted();
        // The device's own part: its id before the Application starts, then some launcher apps.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With lazy loading on, this call is what creates the Application, so the id and storage
        // state set above are already in place when it starts.
        Application app = RuntimeEnvironment.getApplication();
        // These apps are installed before the launcher activity is created, so they are present
        // from its onCreate on.
        MarketTestSupport.installLauncherApp("com.example.game.chess", "中国象棋", 1);
        MarketTestSupport.installLauncherApp("com.example.video.player", "影音播放器", 32);
        MarketTestSupport.installLauncherApp("com.example.reader.books", "掌上书城", 18);
        // Robolectric's native graphics sets up its JNI state on the first thread that decodes an
        // image file. The app decodes on background threads, so the host decodes one here first.
        File probe = new File(app.getCacheDir(), "probe.png");
        try (FileOutputStream out = new FileOutputStream(probe)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(probe.getPath());
        // The launcher activity is read from the manifest by intent resolution, so renaming it
        // needs no change here.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Robolectric records started services instead of running them, so the first recorded one
        // is built here and given create() and then a start command with flags 0 and id 1.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                service).create().startCommand(0, 1);
        // Fifty rounds of 100 ms give the main looper 5 s of virtual time and give the background
        // threads about 5 s of real time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Drawing the laid-out decor view into a bitmap of its own size captures the whole window.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, together with all its
     * children. Each non-empty TextView text is printed indented; buttons are TextViews, so their
     * labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
