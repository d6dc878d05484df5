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
		String imei = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return imei;
	}
	
	/**
	 * 获取用户手机的设备号ANDROID_ID
	 * 
	 * @return
	 */
	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId;
	}
}
