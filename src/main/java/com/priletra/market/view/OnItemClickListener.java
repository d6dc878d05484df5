/*
 * Callback that receives only the position of a clicked item.
 */
package com.priletra.market.view;

public interface OnItemClickListener {
	public void onItemClick(int position);
}
