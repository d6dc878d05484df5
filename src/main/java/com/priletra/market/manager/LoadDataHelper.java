/*
 * Holds the in-memory list of launcher apps shown on screen and the list of locally stored apps
 * used for sync. initDatabase scans installed launcher activities and rewrites each package's row
 * in the local table, keeping any stored display order. It then builds the screen list sorted by
 * that order, largest first. Later package events change the list in place: reorder, add at the
 * front, or remove. Methods that touch the list are synchronized on the single instance because
 * service threads call them concurrently.
 */
package com.priletra.market.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.priletra.market.BaseApplication;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.bean.UpdateAppBean;
import com.priletra.market.db.DBDao;
import com.priletra.market.db.ILocalAppDb;
import com.priletra.market.db.LocalDbService;
import com.priletra.market.log.TimeLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LoadDataHelper {
	
	private static LoadDataHelper mHelper		= null;
	private static LocalDbService mDbService 	= null;
	private static Context mContext				= BaseApplication.getBaseApplication().getApplicationContext();
	private Map<String, DBDao> mDbAppsList  		= null;
	
	private LinkedList<ScreenApp> mScreenApps				= null;
	
	private List<UpdateAppBean> mUpdatesBeans		= null;
	
	
	private LoadDataHelper(){}
	
	/**
	 * Lazily creates the single helper; the database service is fetched again on every call.
	 */
	public static LoadDataHelper getDataHelper(){
		if(mHelper == null){
			mHelper = new LoadDataHelper();
		}
		mDbService = LocalDbService.getInstance(mContext);
		return mHelper;
	}
			 
	public synchronized void initDatabase(){
		TimeLog.startTime = System.currentTimeMillis();
		mDbAppsList = new HashMap<String, DBDao>();
		// Stored rows keyed by package name, read first so each package's stored display order can
		// be reused when its row is written again.
		mDbAppsList = mDbService.queryDao();
		mScreenApps = new LinkedList<ScreenApp>();
		mDbService.init(ILocalAppDb.TB_NAME);			
		PackageManager pm = mContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> mResolveInfo = pm.queryIntentActivities(mainIntent,0);
			for (ResolveInfo info : mResolveInfo) {
				String packName = info.activityInfo.packageName;					
				// The market app itself is left out of both the table and the screen list.
				if(!packName.equals(mContext.getPackageName())){
						
					// Stays 0 if the package cannot be found.
					int versionCode = 0;
					try {
						PackageInfo mInfo = pm.getPackageInfo(packName, 0);
						versionCode = mInfo.versionCode;  				
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}	
						
				ContentValues values = new ContentValues();			
				if(mDbAppsList.containsKey(packName)){
					DBDao dao = mDbAppsList.get(packName);
					values.put(ILocalAppDb._ID, packName);
					values.put(ILocalAppDb._VERSION_CODE, versionCode);
					// Known packages keep their stored order; new ones start at 0 and so sort to
					// the end.
					values.put(ILocalAppDb._DISPLAY_ORDER, dao.getDisplayOrder());	
					
				}else{
					values.put(ILocalAppDb._ID, packName);
					values.put(ILocalAppDb._VERSION_CODE, versionCode);
					values.put(ILocalAppDb._DISPLAY_ORDER, 0);	
				}
				mDbService.insert(ILocalAppDb.TB_NAME, values);
				ScreenApp mApp = new ScreenApp();
				mApp.setIcon(info.activityInfo.applicationInfo.loadIcon(pm));
				mApp.setName(info.activityInfo.applicationInfo.loadLabel(pm).toString());
				mApp.setPackageName(packName);				
				mApp.setDisplayOrder(values.getAsInteger(ILocalAppDb._DISPLAY_ORDER));
				mScreenApps.add(mApp);
			}
		}

		// Descending sort: the app with the largest display order comes first.
		Collections.sort(mScreenApps, new SortCompator());
		TimeLog.endTime = System.currentTimeMillis();
		TimeLog.print("initDatabase");
	}
	
	/**
	 * 判断是否为系统程序
	 * @param flags
	 * @return true:为系统程序 false：用户安装的程序
	 */
	private boolean isSystemApp(int flags){
		return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public synchronized void resetScreenAppDisplayOrder(String pack){
		// The list is kept sorted descending, so its first entry holds the largest order. The
		// chosen package gets one more than that and moves to the front after the sort. This needs
		// a non-empty list.
		int maxDisplayOrder = mScreenApps.get(0).getDisplayOrder();
		for (ScreenApp app : mScreenApps) {
			if(app.getPackageName().equals(pack)){
				app.setDisplayOrder(maxDisplayOrder + 1);
			}
		}
		Collections.sort(mScreenApps, new SortCompator());
	}
	
	public synchronized void addScreenApp(ScreenApp app){
		// Inserted at the front without re-sorting.
		mScreenApps.addFirst(app);
	}
	
	public synchronized List<ScreenApp> getScreenApps(){
		if(mScreenApps == null){
			mScreenApps = new LinkedList<ScreenApp>();
		}
		// a copy: the service's threads go on adding to and sorting the list
		return new LinkedList<ScreenApp>(mScreenApps);
	}
	
	public int getTotalAppsSize(){
		// Not synchronized, and it needs initDatabase or getScreenApps to have created the list
		// first.
		return mScreenApps.size();
	}

	public void initUpdateBeans(){
		// Forces a reload from the database, unlike getUpdateBeans, which loads only once.
		mUpdatesBeans = mDbService.getLocalApps();
	}

	public List<UpdateAppBean> getUpdateBeans(){
		if(mUpdatesBeans == null){
			mUpdatesBeans = mDbService.getLocalApps();
		}
		return mUpdatesBeans;
	}
	
	/**
	 * remove app from screen list
	 * @param pack
	 */
	public synchronized void deleteRemovedPackage(String pack){
		// The sync list is reloaded because MarketService.deletePackage has already deleted the
		// package's rows.
		mUpdatesBeans = mDbService.getLocalApps();
		if(mScreenApps != null){
			Iterator<ScreenApp> iterator = mScreenApps.iterator();
			while (iterator.hasNext()) {
				ScreenApp app = iterator.next();
				if(app.getPackageName().equals(pack)){
					mScreenApps.remove(app);
					// Stop right after removing through the list; continuing the iterator would
					// throw ConcurrentModificationException.
					break;
				}
			}
		}
	}
	
	public class SortCompator implements Comparator<ScreenApp>{
		@Override
		public int compare(ScreenApp app1, ScreenApp app2) {
			// Comparing orders 5 and 2 gives 2 - 5 = -3, so the app with 5 sorts first.
			return app2.getDisplayOrder()-app1.getDisplayOrder();
		}
	}

}
