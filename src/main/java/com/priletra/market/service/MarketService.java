/*
 * Background service that keeps the local app database and the on-screen app list in step with
 * package installs, removals and in-app events. Two receivers feed it: one for system package
 * broadcasts and one for the market's own sort and download actions. Slow work runs on new
 * threads, and each change to the screen list ends with an ACTION_SCREEN_CHANGED broadcast so the
 * UI can rebuild. Shortly after creation it also posts the list of local apps to the remote sync
 * endpoint.
 */
package com.priletra.market.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.priletra.market.BaseApplication;
import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.HttpTask;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.bean.UpdateAppBean;
import com.priletra.market.constants.Const;
import com.priletra.market.db.ILocalAppDb;
import com.priletra.market.db.LocalDbService;
import com.priletra.market.log.MarketLog;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.tools.JsonParserTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.PhoneUtils;
import com.priletra.market.util.PreferenceUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketService extends Service{
	
	private PackageReceiver 	mPackageReceiver	= null;
	private IntentFilter 		mPackageFilter		= null;
	private CustomReceiver 		mCustomReceiver		= null;
	private IntentFilter 		mCustomFilter		= null;
	private Handler 			mHandler			= new Handler();
	private LocalDbService 		mDbService			= null;
	private LoadDataHelper 		mDataHelper			= null;
	private HttpManager 		mHttpManager 		= null;
	
	
	@Override
	public void onCreate() {
		MarketLog.d("market service created");
		super.onCreate();
		mPackageReceiver = new PackageReceiver(this);
		mPackageFilter = new IntentFilter();
		mPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		mPackageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		mPackageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
		mPackageFilter.addDataScheme("package");
		registerReceiver(mPackageReceiver, mPackageFilter);
		
		mCustomReceiver = new CustomReceiver(this);
		mCustomFilter = new IntentFilter();
		mCustomFilter.addAction(Const.Action.ACTION_UPDATE_SORT);
		mCustomFilter.addAction(Const.Action.ACTION_DOWNLOAD_COMPLETED);
		BaseApplication.registerMarketReceiver(this, mCustomReceiver, mCustomFilter);
		mDbService = LocalDbService.getInstance(this);
		mDataHelper = LoadDataHelper.getDataHelper();
		mHttpManager = HttpManager.getHttpManager(this);
		// The sync is posted 50 ms later and then moved to its own thread, because the network
		// call blocks.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(mSyncTask).start();				
			}
		}, 50L);
	}
	
	final Runnable mSyncTask = new Runnable() {
		
		@Override
		public void run() {
			HttpTask mTask = new HttpTask();
			String syncUrl = ApiUtils.getUpdateSyncApi()+"&device_id="+ PhoneUtils.getAndroidId();
			MarketLog.d(syncUrl);
			mTask.setUrl(syncUrl);
			// Sends the stored app list as JSON in the post_data form field, after first recording
			// its size in preferences.
			List<UpdateAppBean> dataList = mDataHelper.getUpdateBeans();
			PreferenceUtils.setTotalApps(dataList.size());
			String postData = JsonParserTools.listToJson(dataList);
			Map<String, String> data = new HashMap<String, String>();
			data.put("post_data", postData);
			mTask.setParams(data);
			mHttpManager.doPost(mTask);
			// Only success is logged; a failed sync is not retried here.
			if(mTask.getRespCode() == HttpURLConnection.HTTP_OK){
				MarketLog.d("sync remote success");
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void updateAppDisplayOrder(final String pack){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null package skips the update but still triggers the screen-changed broadcast.
				if(pack != null){
					mDbService.updateDisplayOrder(pack);
					mDataHelper.resetScreenAppDisplayOrder(pack);
				}
				sendBroadcast(new Intent(Const.Action.ACTION_SCREEN_CHANGED));
			}
		}).start();
	}
	
	
	public void updateSort(final AppBean id) {	
		MarketLog.d("update display order");
		// Waits 1.5 s on the main handler before starting the sort task on a new thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new UpdateSortTask(id)).start();
			}
		}, 1500);
	}
	
	public void addPackage(String pakName){ 
		AppBean mBean = PackageUtils.getPackageInfos(this, pakName);
		ContentValues values = new ContentValues();			
		values.put(ILocalAppDb._ID, pakName);
		values.put(ILocalAppDb._VERSION_CODE, mBean.getVersionCode());
		// A new package gets one more than the current last display order.
		values.put(ILocalAppDb._DISPLAY_ORDER, mDbService.getLastDisplayOrder()+1);
		mDbService.insert(ILocalAppDb.TB_NAME, values);
		// Reloads the sync list so it includes the new row.
		mDataHelper.initUpdateBeans();
		updateSort(mBean);
	}

	
	public void updateAppState(final Intent intent, final int state){
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put(ILocalAppDb._STATE, state);
				// Path and package come from the intent's "path" and "pack" extras;
				// PackageReceiver adds "pack" itself before calling here.
				values.put(ILocalAppDb._PATH, intent.getStringExtra("path"));
				values.put(ILocalAppDb._ID, intent.getStringExtra("pack"));
				mDbService.insert(ILocalAppDb.TB_STATE, values);	
			}
		}).start();
	}
	

	
	/**
	 * Runs on the calling thread, unlike the other updates.
	 */
	public void deletePackage(String pkg){
		mDbService.delete(ILocalAppDb.TB_NAME, pkg);
		mDbService.delete(ILocalAppDb.TB_STATE, pkg);
		mDataHelper.deleteRemovedPackage(pkg);
		sendBroadcast(new Intent(Const.Action.ACTION_SCREEN_CHANGED));
	}
	
	
	class UpdateSortTask implements Runnable{    
	    private AppBean packId;    
	      
		public UpdateSortTask(AppBean id) {    
		    packId = id;    
		}    
		@Override    
		public void run() {    
		   	// The app goes to the front of the in-memory list with the order read back from the
		   	// database after this update.
		   	mDbService.updateDisplayOrder(packId.getPackageName());
			ScreenApp mApp = new ScreenApp();
			mApp.setDisplayOrder(mDbService.getLastDisplayOrder());
			mApp.setIcon(packId.getIconDrawable());
			mApp.setName(packId.getTitle());
			mApp.setPackageName(packId.getPackageName());
			if(mApp != null && mDataHelper != null){
				mDataHelper.addScreenApp(mApp);
			}
			sendBroadcast(new Intent(Const.Action.ACTION_SCREEN_CHANGED));
		}    
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers are removed when the service stops.
		unregisterReceiver(mPackageReceiver);
		unregisterReceiver(mCustomReceiver);
	}
	
}
