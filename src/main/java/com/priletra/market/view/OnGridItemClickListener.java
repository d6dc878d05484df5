/*
 * Callback for a clicked grid item, given by its child index.
 */
package com.priletra.market.view;

public interface OnGridItemClickListener {
	public void onItemClick(int position);
}
