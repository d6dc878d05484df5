/*
 * Adapter-view selection listener that passes each newly selected position to the given
 * SelectScrollGridView through setCurrentSelectIndex.
 */
package com.priletra.market.view;

import android.view.View;
import android.widget.AdapterView;

public class OnScrollItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private SelectScrollGridView mGridView = null;

	public OnScrollItemSelectedListener(SelectScrollGridView scrollGridView) {
		this.mGridView = scrollGridView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mGridView.setCurrentSelectIndex(position);
	}

	/**
	 * Leaves the grid's current index unchanged when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
