/*
 * Callback for a clicked screen item, given its Screen and its position.
 */
package com.priletra.market.view;

import com.priletra.market.bean.Screen;

public interface OnScreenItemClickListener {
	public void onScreenItemClick(Screen screen,int position);
}
