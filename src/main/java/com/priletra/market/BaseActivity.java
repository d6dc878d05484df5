/*
 * Gives every market screen one exit() that finishes only the current activity.
 */
package com.priletra.market;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the market's screens.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Ends the program.
	 */
	public void exit() {
		finish();
	}
}
