package com.priletra.market.view;

/**
 * NavigatorBar calls this after a key, click or focus change moves the tab.
 */
public interface OnNavigatorChangedListener {
	/**
	 * Navigator 改变监听
	 * @param position
	 */
	public void onStateChanged(int position);
}
