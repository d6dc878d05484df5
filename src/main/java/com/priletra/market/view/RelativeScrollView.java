/*
 * Wraps a single RelativeGridView in a horizontal scroller with its scrollbar hidden, and forwards
 * the downloader, data, row count and click listener to the grid. The grid is wrap_content, so a
 * wide grid can extend past the screen and be scrolled.
 */
package com.priletra.market.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.priletra.market.bean.AppBean;
import com.priletra.market.img.ImageDownloader;

import java.util.List;

public class RelativeScrollView extends HorizontalScrollView {

	private RelativeGridView mGridView = null;

	public RelativeScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		mGridView = new RelativeGridView(getContext());
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mGridView, mParams);
	}

	public void setImageDownloader(ImageDownloader d) {
		mGridView.setImageDownloader(d);
	}

	public void setScrollData(List<AppBean> list) {
		mGridView.setData(list);
	}

	public void setRows(int rows) {
		mGridView.setRows(rows);
	}

	/**
	 * 设置所需要的rows和columns
	 * 
	 * @param rows
	 * @param cols
	 */
	public void setGridNum(int rows, int cols) {
		// The column count set here is recomputed by the grid's setData from the list size and
		// rows. invalidate only redraws the grid and does not rebuild its items.
		mGridView.setColumns(cols);
		mGridView.setRows(rows);
		mGridView.invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mGridView.setOnItemClickListener(l);
	}
}
