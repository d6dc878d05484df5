/*
 * Callback for a click, given only the view that was clicked.
 */
package com.priletra.market.view;

import android.view.View;

public interface OnSimpleItemClickListener {
	public void onItemClick(View view);
}
