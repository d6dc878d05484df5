/*
 * Turns system package broadcasts into service calls: an added package is inserted and marked as
 * running, and a removed package is deleted.
 */
package com.priletra.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priletra.market.db.ILocalAppDb;
import com.priletra.market.log.MarketLog;

public class PackageReceiver extends BroadcastReceiver {

	
	private MarketService mService = null;
	
	public PackageReceiver(MarketService service) {
		this.mService = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
			// The data string has the form package:name, so for package:com.example.app the
			// element after the colon is com.example.app.
			String pkgName = intent.getDataString().split(":")[1];
			MarketLog.d("add----pack name: "+pkgName);
			mService.addPackage(pkgName);	
			// updateAppState reads the package name from this extra.
			intent.putExtra("pack", pkgName);
			mService.updateAppState(intent, ILocalAppDb._STATE_RUN);
		}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
			String pkgName = intent.getDataString().split(":")[1];
			mService.deletePackage(pkgName);
		}
	}

}
