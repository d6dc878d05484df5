/*
 * Sets up process-wide state once when the application starts. onCreate stores the instance,
 * records the screen size and a scale relative to a 1920-pixel reference width, starts
 * MarketService and reads the device id into static fields for other code. registerMarketReceiver
 * restricts the senders of the market's broadcasts in a way that depends on the API level.
 */
package com.priletra.market;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.priletra.market.log.MarketLog;
import com.priletra.market.service.MarketService;
import com.priletra.market.util.PhoneUtils;

public class BaseApplication extends Application {

	public static int screenWidth;
	public static int screenHeight;
	public static float screenScale = 1f;

	public static String deviceId = "";

	private static final int SCREEN_WIDTH_NORMAL = 1920;

	/**
	 * Stays null until onCreate runs, so getBaseApplication returns null before then.
	 */
	private static BaseApplication mApplication = null;

	public static BaseApplication getBaseApplication() {
		return mApplication;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		mApplication = this;

		WindowManager mWinMng = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWinMng.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The float cast avoids integer division; a 1280-pixel-wide screen gives 1920 / 1280 =
		// 1.5, and a 1920-pixel one gives 1.0.
		screenScale = SCREEN_WIDTH_NORMAL/(float)screenWidth;

		// 启动后台服务
		startService(new Intent(this, MarketService.class));

		deviceId = PhoneUtils.getAndroidId();

		MarketLog.d("device id : " + deviceId);
	}

	/**
	 * Registers a receiver for the market's own broadcasts: other apps may not reach it (below
	 * API 33, only senders holding the market's signature permission).
	 */
	public static void registerMarketReceiver(Context context, BroadcastReceiver receiver,
			IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			// The RECEIVER_NOT_EXPORTED flag exists only from API 33.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// A null handler means onReceive runs on the main thread.
			context.registerReceiver(receiver, filter,
					"com.priletra.market.permission.MARKET_BROADCAST", null);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
