/*
 * Wraps PackageManager and system intents for apps on the device: launching, installing through
 * the system installer, uninstalling, reading label, icon and version, and collecting code sizes.
 * Every method is static and takes a Context; none keeps state between calls. Errors from missing
 * packages are mostly printed and turned into an empty object, null or false rather than thrown.
 */
package com.priletra.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.RemoteException;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.constants.Const;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
	
	/**
	 * 运行应用程序
	 * @param context
	 * @param packageNames
	 */
	public static void runApp(Context context, String packageNames) {
		PackageManager pm = context.getPackageManager();
		Intent mIntent = pm.getLaunchIntentForPackage(packageNames);
		// A package that is not installed, or has no launcher activity, is skipped silently, and
		// no broadcast is sent.
		if (mIntent == null) {
			return;
		}
		context.startActivity(mIntent);

		// Sent only after a launch was started, with the package name under "pack" so receivers of
		// ACTION_UPDATE_SORT know which package ran.
		Intent up = new Intent(Const.Action.ACTION_UPDATE_SORT);
		up.putExtra("pack", packageNames);
		context.sendBroadcast(up);
	}
	
	/**
	 * Opens the system uninstall screen and returns at once; the removal itself, or its
	 * cancellation, happens outside this method.
	 */
	public synchronized static void uninstallApk(Activity mContext, String pack) {
    	Uri packageURI = Uri.parse("package:" + pack);
    	Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
    	uninstallIntent.setData(packageURI);
    	mContext.startActivity(uninstallIntent);
    }
	
	public static ScreenApp parseToScreen(Context context, String packName) {
		PackageManager pm = context.getPackageManager();
		ScreenApp mApp = new ScreenApp();
		// If the package is not found, the returned ScreenApp has no icon, name or package name
		// set, so callers must not assume those fields are filled.
		try {
			PackageInfo info = pm.getPackageInfo(packName, 0);
			mApp.setIcon(info.applicationInfo.loadIcon(pm));
			mApp.setName(info.applicationInfo.loadLabel(pm).toString());
			mApp.setPackageName(packName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mApp;
	}
	
	/**
	 * 调用系统卸载应用程序界面
	 * 
	 * @param context
	 * @param packName
	 */
	public static void removeApp(Context context, String packName) {
		Uri packageURI = Uri.parse("package:" + packName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
		uninstallIntent.setData(packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * 调用系统界面安装APK
	 * @param context
	 * @param filePath
	 */
	public static void installApk(Context context, String filePath) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the given Context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(filePath);  
        try {
			// Sets owner read-write and read for everyone else on the file before the installer
			// opens it. The command is started and not waited for, and a failure only prints the
			// stack trace.
			String command = "chmod 644 " + file.getAbsolutePath();
			Runtime runtime = Runtime.getRuntime();  
			runtime.exec(command); 
		} catch (IOException e) {
			e.printStackTrace();
		}
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 安装后删除安装包
	 * @param path
	 */
	public static void deleteApkPackage(String path){
		File mFile = new File(path);
		// A missing file is ignored, and the result of delete is not checked.
		if(mFile.exists()){
			mFile.delete();
		}
	}

	
	/**
	 * 判断是否已安装
	 * @param pkg
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		boolean installed = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// getPackageInfo throws for a missing package rather than returning null, so the catch
			// leaves installed false.
			PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
			if (pi != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}
	
	/**
	 * 得到已安装的应用程序信息
	 * @param context
	 * @param pkg
	 * @return
	 */
	public static  AppBean getPackageInfos(Context context,String pkg){
		PackageManager pm = context.getPackageManager();
		// Stays null when the package is missing, so callers get null rather than an empty bean.
		AppBean mBean = null;
		try {
			PackageInfo mInfo = pm.getPackageInfo(pkg, 0);
			if(mInfo != null){
				mBean = new AppBean();
				mBean.setPackageName(mInfo.packageName);
				mBean.setTitle(mInfo.applicationInfo.loadLabel(pm).toString());
				mBean.setIconDrawable(mInfo.applicationInfo.loadIcon(pm));
				// Always false here; this method does not decide whether an update exists.
				mBean.setNeedUpdate(false);
				mBean.setVersion(mInfo.versionName);
				mBean.setVersionCode(mInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mBean;
		
	}
	/**
	 * 获得安装列表的包的大小
	 * @param context
	 * @param lst
	 */
	public static void getPackagesSize(Context context,final List<AppBean> lst){
		final Context mContext = context;
		List<String> mPackagesNames = new ArrayList<String>();
		for(final AppBean b : lst){
			mPackagesNames.add(b.getPackageName());
		}
		for(int i=0;i< mPackagesNames.size();i++){
			String pkg = mPackagesNames.get(i);
			final Integer mIndex = i;
			try {
				PackageManager pm = mContext.getPackageManager();
				// getPackageSizeInfo is a hidden PackageManager method reached by reflection. If
				// it is absent, the exception is printed and the loop moves on to the next
				// package.
				Method sizeInfo = pm.getClass().getMethod("getPackageSizeInfo",String.class, IPackageStatsObserver.class);
				// The callback arrives later on a binder thread, so sizes are filled in after this
				// method returns. lst must keep its order and length until then, because mIndex
				// addresses it by position. Only codeSize is stored.
				sizeInfo.invoke(pm, pkg, new IPackageStatsObserver.Stub(){
					@Override
					public void onGetStatsCompleted(PackageStats pStats,boolean succeeded) throws RemoteException {
						lst.get(mIndex).setSize(pStats.codeSize);
					}
				});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
