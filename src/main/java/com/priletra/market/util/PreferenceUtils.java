package com.priletra.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.priletra.market.BaseApplication;

public class PreferenceUtils {
	
	private static Context mContext = BaseApplication.getBaseApplication().getApplicationContext();

	/**
	 * 设置key:need_update_num
	 * @param num
	 */
	public static void setUpdateNums(int num){
		SharedPreferences pref = mContext.getSharedPreferences("market_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt("need_update_num", num);
		mEditor.commit();
	}
	
	/**
	 * 获取key:need_update_num的值
	 * @return
	 */
	public static int getUpdateNums(){
		SharedPreferences mPref = mContext.getSharedPreferences("market_pref", Context.MODE_PRIVATE);
		return mPref.getInt("need_update_num", 0);
	}
	
	/**
	 * 设置key:total_apps的值
	 * @param totalNum
	 */
	public static void setTotalApps(int totalNum){
		SharedPreferences pref = mContext.getSharedPreferences("market_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt("total_apps", totalNum);
		mEditor.commit();
	}
	
	public static int getTotalApps(){
		SharedPreferences mPref = mContext.getSharedPreferences("market_pref", Context.MODE_PRIVATE);
		return mPref.getInt("total_apps", 0);
	}
	
	public static void setPackageNum(int pkgNum){
		SharedPreferences pref = mContext.getSharedPreferences("market_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = pref.edit();
		mEditor.putInt("package_num", pkgNum);
		mEditor.commit();
	}
	
	public static int getPackageNum(){
		SharedPreferences mPref = mContext.getSharedPreferences("market_pref", Context.MODE_PRIVATE);
		return mPref.getInt("package_num", 0);
	}
	
	/**
	 * 是否下载结束后自动安装
	 * @return
	 */
	public static boolean isDownloadFinishStartInstall(){
		SharedPreferences mPref = mContext.getSharedPreferences("market_pref", Context.MODE_PRIVATE);
		boolean mFlag = mPref.getBoolean("install_after_download", true);
		return mFlag;
	}
	
	/**
	 * 是否下载结束后自动安装
	 * @param isInstall
	 */
	public static void setDownloadFinishStartInstall(boolean isInstall){
		SharedPreferences mPref = mContext.getSharedPreferences("market_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPref.edit();
		mEditor.putBoolean("install_after_download", isInstall);
		mEditor.commit();
	}
	
	
}
