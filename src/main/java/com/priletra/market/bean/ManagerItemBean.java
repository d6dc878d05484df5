/*
 * Tracks one row at a time. init() clears it, and the constructor calls init(), so a new bean and
 * a reset one start out the same.
 */
package com.priletra.market.bean;

import android.view.View;

/**
 * The row whose install was last started: its position, its button, and whether the package has
 * been added since.
 */
public class ManagerItemBean {

	private int position;
	private View view;
	private boolean added;

	public ManagerItemBean() {
		init();
	}

	/**
	 * Back to no row: position -1, no view, not added.
	 */
	public void init() {
		// -1 lies below every valid row index, so it reads as no row.
		position = -1;
		view = null;
		added = false;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}
}
