/*
 * Forwards any broadcast it receives to the activity's refreshScreen(), ignoring the intent's
 * action and extras, so what triggers a redraw depends only on where the receiver is registered.
 */
package com.priletra.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priletra.market.MainActivity;

/**
 * Has the home screen redraw its apps page when the screen data changed.
 */
public class MainActReceiver extends BroadcastReceiver {

	private MainActivity mActivity = null;

	public MainActReceiver(MainActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.refreshScreen();
	}
}
