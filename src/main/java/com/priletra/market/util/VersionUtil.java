/*
 * Reads the market's own version: the name comes from the package manager, with empty text as the
 * fallback, and the code comes from UpgradeUtils.
 */
package com.priletra.market.util;

import android.content.Context;

public class VersionUtil {

	/**
	 * Returns "" if the package info cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		return UpgradeUtils.getVersionCode(context);
	}
}
