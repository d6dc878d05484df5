/*
 * Reads and writes a few market settings in the single private SharedPreferences file
 * Const.Pref.MARKET_PREF. These are the count of apps needing an update, a total app count, a
 * package count, and whether a finished download starts installing. The Context is the application
 * one taken at class load, so every caller in the process sees the same values.
 */
package com.priletra.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.priletra.market.BaseApplication;
import com.priletra.market.constants.Const;

public class PreferenceUtils {
	
	private static Context mContext = BaseApplication.getBaseApplication().getApplicationContext();

	/**
	 * 设置key:need_update_num
	 * @param num
	 */
	public static void setUpdateNums(int num){
		SharedPreferences pref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF,Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt(Const.Pref.NEED_UPDATE, num);
		// commit writes to disk synchronously before returning, so each setter here blocks its
		// calling thread until the write finishes.
		mEditor.commit();
	}
	
	/**
	 * 获取key:need_update_num的值
	 * @return
	 */
	public static int getUpdateNums(){
		SharedPreferences mPref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF, Context.MODE_PRIVATE);
		// Returns 0 until a value has been stored; the other int getters behave the same way.
		return mPref.getInt(Const.Pref.NEED_UPDATE, 0);
	}
	
	/**
	 * 设置key:total_apps的值
	 * @param totalNum
	 */
	public static void setTotalApps(int totalNum){
		SharedPreferences pref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF,Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt(Const.Pref.TOTAL_APPS, totalNum);
		mEditor.commit();
	}
	
	public static int getTotalApps(){
		SharedPreferences mPref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF, Context.MODE_PRIVATE);
		return mPref.getInt(Const.Pref.TOTAL_APPS, 0);
	}
	
	public static void setPackageNum(int pkgNum){
		SharedPreferences pref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF,Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt(Const.Pref.PACKAGE_NUM, pkgNum);
		mEditor.commit();
	}
	
	public static int getPackageNum(){
		SharedPreferences mPref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF, Context.MODE_PRIVATE);
		return mPref.getInt(Const.Pref.PACKAGE_NUM, 0);
	}
	
	/**
	 * 是否下载结束后自动安装
	 * @return
	 */
	public static boolean isDownloadFinishStartInstall(){
		SharedPreferences mPref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF, Context.MODE_PRIVATE);
		// Defaults to true, so automatic install stays on until it is explicitly turned off.
		return mPref.getBoolean(Const.Pref.DOWNLOAD_INSTALL, true);
	}
	
	/**
	 * 是否下载结束后自动安装
	 * @param isInstall
	 */
	public static void setDownloadFinishStartInstall(boolean isInstall){
		SharedPreferences mPref = mContext.getSharedPreferences(Const.Pref.MARKET_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPref.edit();
		mEditor.putBoolean(Const.Pref.DOWNLOAD_INSTALL, isInstall);
		mEditor.commit();
	}
	
	
}
