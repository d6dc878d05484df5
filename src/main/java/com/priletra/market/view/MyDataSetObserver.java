/*
 * Forwards both adapter change and adapter invalidation to the given SelectScrollGridView's
 * setScrollUrilMax, so the grid can react whenever its data set changes.
 */
package com.priletra.market.view;

import android.database.DataSetObserver;

public class MyDataSetObserver extends DataSetObserver{
	private SelectScrollGridView mSelectScrollGridView= null;
	public MyDataSetObserver(SelectScrollGridView scrollGridView) {
		this.mSelectScrollGridView = scrollGridView;
	}
	@Override
	public void onChanged() {
		mSelectScrollGridView.setScrollUrilMax();
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		mSelectScrollGridView.setScrollUrilMax();
	}
}
