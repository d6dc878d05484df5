/*
 * Routes the market's own broadcasts to the service. A sort request carries the package in the
 * "pack" extra. A download-completed intent is passed whole, so the service can read its "path"
 * and "pack" extras and record the install state.
 */
package com.priletra.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priletra.market.constants.Const;
import com.priletra.market.db.ILocalAppDb;

/** 
 * 自定义广播接收器，在这里用来接收应用重新排序和下载完成的Action
 */
public class CustomReceiver extends BroadcastReceiver{

	private MarketService mService = null;
	
	public CustomReceiver(MarketService service){
		this.mService = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(Const.Action.ACTION_UPDATE_SORT)){
			String pack =intent.getStringExtra("pack");
			mService.updateAppDisplayOrder(pack);
		}else if(action.equals(Const.Action.ACTION_DOWNLOAD_COMPLETED)){
			mService.updateAppState(intent, ILocalAppDb._STATE_INSTALL);
		}
	
	}
	
}
