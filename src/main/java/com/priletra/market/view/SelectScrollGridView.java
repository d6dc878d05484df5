/*
 * Three-column grid that tells a listener when the selection reaches the bottom. init fixes
 * spacing, padding and stretch mode and hands a SelectedScrollUtil the column count. An
 * OnScrollItemSelectedListener built on this grid receives selection changes. setAdapter keeps one
 * MyDataSetObserver registered on the current adapter. setScrollUrilMax passes the adapter's item
 * count to the helper, and setCurrentSelectIndex asks the helper whether a position is at the
 * bottom and, if so, calls onBottom.
 */
package com.priletra.market.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.priletra.market.R;
import com.priletra.market.util.SelectedScrollUtil;

/**
 * 带有分页的GRIDVIEW
 * 
 */
public class SelectScrollGridView extends GridView {

	/**
	 * columnWidth is never assigned, so init requests width 0 and the three columns get their size
	 * from STRETCH_COLUMN_WIDTH.
	 */
	private int gridHhorizontalSpacing = 0, columnWidth = 0;
	// 一行三列
	private static final int CULUMN_NUMS = 3;

	private SelectedScrollUtil mScrollUtil = null;

	private OnScrollBottomListener mBottomListener = null;
	private AdapterView.OnItemSelectedListener mItemSelectedListener = null;

	private DataSetObserver mDataSetObserver = new MyDataSetObserver(this);

	public SelectScrollGridView(Context context) {
		super(context);
		// Every constructor reads the spacing before init, because init uses it for spacing and
		// padding.
		gridHhorizontalSpacing = (int) getResources().getDimension(
				R.dimen.grid_hori_space);
		init();
	}

	public SelectScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridHhorizontalSpacing = (int) getResources().getDimension(
				R.dimen.grid_hori_space);
		init();
	}

	public SelectScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gridHhorizontalSpacing = (int) getResources().getDimension(
				R.dimen.grid_hori_space);
		init();
	}

	/**
	 * 初始化配置
	 */
	private void init() {
		setGravity(Gravity.CENTER);
		setHorizontalSpacing(gridHhorizontalSpacing);
		setVerticalSpacing(gridHhorizontalSpacing);
		setColumnWidth(columnWidth);
		setSelector(getResources().getDrawable(R.drawable.selector_all_list_item_lay));
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setFadingEdgeLength(0);
		setFastScrollEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
		setScrollbarFadingEnabled(false);
		setNumColumns(CULUMN_NUMS);
		// The right padding is twice the left: spacing 10 gives 10 px on the left and 20 px on the
		// right.
		setPadding(gridHhorizontalSpacing, 0, gridHhorizontalSpacing * 2, 0);

		mScrollUtil = new SelectedScrollUtil();
		// The requested count: getNumColumns only knows it after the first measure.
		mScrollUtil.setColumns(CULUMN_NUMS);
		mItemSelectedListener = new OnScrollItemSelectedListener(this);
		setOnItemSelectedListener(mItemSelectedListener);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so it is never registered twice.
		// A null adapter throws here before super.setAdapter is reached.
		if (getAdapter() != null) {
			getAdapter().unregisterDataSetObserver(mDataSetObserver);
		}
		adapter.registerDataSetObserver(mDataSetObserver);
		super.setAdapter(adapter);
	}

	/**
	 * 设置滚动范围
	 */
	public void setScrollUrilMax() {
		// Needs an adapter already set; call again after the item count changes so the helper's
		// maximum matches the data.
		int total = getAdapter().getCount();
		mScrollUtil.setMaxIndex(total);
	}

	/**
	 * 选择改变过程中
	 * 
	 * @param position
	 */
	public void setCurrentSelectIndex(int position) {
		// onBottom runs on every call for a position the helper reports as bottom, so selecting at
		// the bottom again fires it again; without a listener, nothing happens.
		if (mScrollUtil.isPositionBottom(position)) {
			if (mBottomListener != null) {
				mBottomListener.onBottom();
			}
		}
	}

	/**
	 * 底部监听器
	 * 
	 * @param listener
	 */
	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		this.mBottomListener = listener;
	}

	/**
	 * 滑动到底部需要做的内容
	 * 
	 */
	public interface OnScrollBottomListener {
		public void onBottom();
	}
	
}
