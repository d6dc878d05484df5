/*
 * Resolves a directory for saved files and creates it if needed. The directory goes under the
 * external storage root when that is mounted, otherwise under the app's cache.
 */
package com.priletra.market.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	/**
	 * 判断是否有SDcard卡
	 * @return
	 */
	public static boolean isSdcardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 得到sdcard的可用路径
	 * @param context
	 * @param dir
	 * @return
	 */
    public static File getSavePath(Context context, String dir) {
        // For example, with dir "x" this gives <external root>/x when storage is mounted,
        // otherwise <external cache>/x, or <cache>/x if there is no external cache.
        return isSdcardAvailable()? getExternalStoragePath(dir) : getInternalStoragePath(context, dir);
    }
	
	/**
	 * 获得SDCard的路径及创建当前目录
	 * @param dir
	 * @return
	 */
	public static File getExternalStoragePath(String dir) {
		File externalStorageDir = new File(Environment
				.getExternalStorageDirectory().getPath()
				+ File.separator + dir);
		if (!externalStorageDir.exists()) {
			// The mkdirs result is not checked, so the returned File may name a directory that
			// does not exist.
			externalStorageDir.mkdirs();
		}
		return externalStorageDir;
	}
	/**
	 * 获得缓存目录的路径及创建当前目录
	 * @param context
	 * @param dir
	 * @return
	 */
	public static File getInternalStoragePath(Context context, String dir) {

		/* Check for usable external storage */

		File cacheDir = context.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is the fallback.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		File externalStorageDir = new File(cacheDir, dir);
		if (!externalStorageDir.exists()) {
			externalStorageDir.mkdirs();
		}
		return externalStorageDir;
	}
	
}
