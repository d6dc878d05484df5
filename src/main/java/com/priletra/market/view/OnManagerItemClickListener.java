/*
 * Callbacks for install and delete actions, each given a view and a position.
 */
package com.priletra.market.view;

import android.view.View;

public interface OnManagerItemClickListener {
	 void onInstallClick(View view,int position);
	 void onDeleteClick(View v,int position);
}
