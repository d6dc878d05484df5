/*
 * Picks the directory for downloaded APKs: an "apks" folder under Const.BASE_DIR_NAME on mounted
 * external storage, otherwise the same subpath inside the app's cache directory.
 */
package com.priletra.market.util;

import android.content.Context;
import android.os.Environment;

import com.priletra.market.constants.Const;

import java.io.File;

public class DownloadUtil {
	/**
	 * 判断外部可读写存储是否合法
	 */
	public static boolean isExternalStorageAvailable() {
	  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getDownloadDirPath(Context context){
		String path;
		if (isExternalStorageAvailable()) {
	      // Only builds the path string; nothing here creates the directory.
	      path = Environment.getExternalStorageDirectory().getPath() + File.separator + Const.BASE_DIR_NAME + File.separator + "apks";
	    } else {
	      path = context.getCacheDir().getPath() + File.separator + Const.BASE_DIR_NAME + File.separator + "apks";
	    }
		return path;
	}
}
