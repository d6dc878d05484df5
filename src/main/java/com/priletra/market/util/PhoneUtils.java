/*
 * Reads device identifiers through the application Context captured at class load: the telephony
 * device id and the ANDROID_ID secure setting.
 */
package com.priletra.market.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.priletra.market.BaseApplication;

public class PhoneUtils {
	private static Context mContext = BaseApplication.getBaseApplication()
			.getApplicationContext();
	
	/**
	 * 获取用户手机的设备号IMEI
	 * 
	 * @return
	 */
	public static String getDeviceId() {
		// Needs the phone-state permission, and can return null on devices without telephony.
		return ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	/**
	 * 获取用户手机的设备号ANDROID_ID
	 * 
	 * @return
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
