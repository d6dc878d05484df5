/*
 * Writes debug lines to the Android log, under the tag "market" unless a tag is given.
 */
package com.priletra.market.log;

import android.util.Log;

public class MarketLog {

	private static final String TAG = "market";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
