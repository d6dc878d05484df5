/*
 * Looks up string resources through the application's Resources, which are captured once when the
 * class loads, so the application must already exist by then.
 */
package com.priletra.market.log;

import android.app.Application;
import android.content.res.Resources;

import com.priletra.market.BaseApplication;

public final class ResTools {

	private static Application mApplication = BaseApplication.getBaseApplication();
	
	private static Resources mRes = mApplication.getResources();
	
	public static String getString(int id) {	
		return mRes.getString(id);
	}	
	
}
