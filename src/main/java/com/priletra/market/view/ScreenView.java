/*
 * Lays out app items in a fixed grid of square cells, whose sizes and positions are computed once
 * in the constructor from styled attributes and the global screen width. setScreen rebuilds the
 * children, one AllAppItem per ScreenApp. onMeasure copies cell i's size and offsets into child
 * i's LayoutParams and measures it exactly, and onLayout places the child at those offsets. Focus
 * and click handlers update mSelectionPosition, and dispatchDraw strokes an outline around that
 * child after drawing the children.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;
import com.priletra.market.bean.Screen;
import com.priletra.market.bean.ScreenApp;

import java.util.ArrayList;
import java.util.List;

public class ScreenView extends ViewGroup {
	private static final String Tag = "ScreenView";

	private int mCols; // 列
	private int mRows; // 行
	private int mVerticalSpace; // 单元格之间的上下间距
	private int mHorizontalSpace; // 单元格之间的左右间距
	private int mPaddingSpace;
	private Screen mScreen = null;
	private Rect mFocusRect = null;
	private Paint mPaint = null;
	private ArrayList<CellInfo> mCellsList = null;
	private OnScreenItemClickListener mListener = null;

	private int mScreenPaddingLeft;
	private int mScreenPaddingTop;
	private int mScreenPaddingBottom;

	private int mSelectionPosition;

	/**
	 * 单元格信息类，包括位置、宽度、高度，其中x,y是到父容器的距离
	 * 
	 */
	public class CellInfo {
		public int index;
		public int width;
		public int height;
		public int x;
		public int y;

		public CellInfo() {
			// An index or coordinate of -1 marks a cell that has not been placed yet.
			index = -1;
			width = 0;
			height = 0;
			x = -1;
			y = -1;
		}

		public CellInfo(int position) {
			index = position;
			width = 0;
			height = 0;
			x = -1;
			y = -1;
		}

		public CellInfo(int position, int x, int y, int width, int height) {
			this.index = position;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}
	}

	/**
	 * 子控件的layout params
	 * 
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * These hold the cell's offset inside this view; setup fills them during onMeasure, and
		 * onLayout reads them.
		 */
		private int x;
		private int y;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public void setup(CellInfo info) {
			CellInfo mInfo = info;
			// Overwriting width and height replaces the WRAP_CONTENT given at addView with the
			// fixed cell size.
			width = mInfo.getWidth();
			height = mInfo.getHeight();

			x = mInfo.x;
			y = mInfo.y;
		}
	}

	public void setScreen(Screen s) {
		mScreen = s;
		// The children are rebuilt at once, so every call discards the previous item views.
		initData();
	}

	public Screen getScreen() {
		return mScreen;
	}

	public ScreenView(Context context) {
		this(context, null);
	}

	public ScreenView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取设置的列数、行数
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScreenView);
		// The defaults are 7 columns and 3 rows.
		mCols = a.getInt(R.styleable.ScreenView_cols, 7);
		mRows = a.getInt(R.styleable.ScreenView_rows, 3);

		// 获取行、列的padding距离
		mVerticalSpace = a.getDimensionPixelSize(
				R.styleable.ScreenView_verticalSpace, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27,
								context.getResources().getDisplayMetrics()));
		mHorizontalSpace = a.getDimensionPixelSize(
				R.styleable.ScreenView_horizontalSpace, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
								context.getResources().getDisplayMetrics()));

		// 保留
		mPaddingSpace = a.getDimensionPixelSize(
				R.styleable.ScreenView_padding, 5);

		// Screen的左右上下的padding
		mScreenPaddingLeft = a.getDimensionPixelSize(
				R.styleable.ScreenView_screenPaddingLeft, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
								context.getResources().getDisplayMetrics()));
		mScreenPaddingTop = a.getDimensionPixelSize(
				R.styleable.ScreenView_screenPaddingTop, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								context.getResources().getDisplayMetrics()));
		mScreenPaddingBottom = a.getDimensionPixelSize(
				R.styleable.ScreenView_screenPaddingBottom, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
								context.getResources().getDisplayMetrics()));

		// The TypedArray is recycled only after every attribute has been read from it.
		a.recycle();

		// Worked example at density 1: a 1920-pixel screen with 40 left padding, 15 horizontal
		// spacing and 7 columns gives (1920 - 80 - 90) / 7 = 250 pixels per cell, and the height
		// equals the width.
		int screenWidth = BaseApplication.screenWidth;
		// 单元格的宽度
		int cellWidth = (screenWidth - mScreenPaddingLeft * 2 - (mCols - 1)
				* mHorizontalSpace)
				/ mCols;
		// 单元格的高度
		int cellHeight = cellWidth;

		int count = mCols * mRows;
		mCellsList = new ArrayList<CellInfo>(count);
		for (int i = 0; i < count; i++) {
			CellInfo mCell = new CellInfo(i);
			mCell.setWidth(cellWidth);
			mCell.setHeight(cellHeight);

			// 先固定每个控件的大小，再设置位置即可
			int colNo = i % mCols;
			int rowNo = i / mCols;
			// With the values above, cell 8 sits at column 1, row 1, so x = 40 + 265 = 305 and y =
			// 10 + (27 + 250) = 287.
			int x = mScreenPaddingLeft + (mHorizontalSpace + cellWidth) * colNo;
			int y = mScreenPaddingTop + (mVerticalSpace + cellHeight) * rowNo;

			mCell.setX(x);
			mCell.setY(y);

			mCellsList.add(mCell);
		}

		// -1 means no selection; getChildAt returns null for it, so dispatchDraw draws no outline.
		mSelectionPosition = -1;

		mFocusRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white_opacity_60pct));
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke width is 10 raw pixels and is not scaled by density.
		mPaint.setStrokeWidth(10);
	}

	/**
	 * Converts the focused child's bounds into this view's coordinates and asks the ancestors to
	 * scroll that rectangle into view.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		if (child != null) {
			Rect r = new Rect();
			child.getDrawingRect(r);
			offsetDescendantRectToMyCoords(child, r);
			requestRectangleOnScreen(r);
		}
	}

	/**
	 * Instead of calling super, this turns the cache on or off for each child and builds it right
	 * away.
	 */
	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		final int count = getChildCount();
		View view = null;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			view.buildDrawingCache();
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The offered sizes are taken as this view's own size whatever the spec mode, so the grid
		// never sizes itself to its content.
		int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Child i always takes cell i, so at most mRows * mCols children can be measured.
			lp.setup(mCellsList.get(i));
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
					MeasureSpec.EXACTLY);
			int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(
					lp.height, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childheightMeasureSpec);
		}
		setMeasuredDimension(widthMeasureSize, heightMeasureSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			// A GONE child is skipped but keeps its cell index, so the children after it do not
			// shift.
			if (child.getVisibility() != View.GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// 计算childView的left,top,right,bottom
				int childLeft = lp.x;
				int childTop = lp.y;
				child.layout(childLeft, childTop,
						childLeft + lp.width, childTop + lp.height);
			}
		}
	}

	/**
	 * 前台View、数据初始化
	 */
	private void initData() {
		if (mScreen != null) {
			// Views are removed without requesting layout; the addView calls below request it.
			removeAllViewsInLayout();

			List<ScreenApp> appsList = mScreen.getList();
			int appSize = appsList.size();
			for (int i = 0; i < appSize; i++) {
				AllAppItem mItemView = new AllAppItem(getContext());

				ScreenApp mApp = appsList.get(i);
				// The boxed index is captured by both listeners so each reports its own position.
				final Integer index = i;

				mItemView.setFocusable(true);
				mItemView.setClickable(true);

				ImageView icon = (ImageView) mItemView
						.findViewById(R.id.market_app_icon);
				TextView title = (TextView) mItemView
						.findViewById(R.id.market_app_title);

				icon.setImageDrawable(mApp.getIcon());
				title.setText(mApp.getName());

				mItemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onScreenItemClick(mScreen, index);
							// The selection is recorded on click only when a listener is set;
							// otherwise only focus changes move it.
							mSelectionPosition = index;
						}
					}
				});

				mItemView.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mSelectionPosition = index;
						} else {
							// Losing focus clears the selection and the rectangle, so the outline
							// vanishes on the invalidate below.
							mSelectionPosition = -1;
							mFocusRect.setEmpty();
						}
						invalidate();
					}
				});

				addView(mItemView, new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
			}

			invalidate();
		}
	}

	public void refresh() {
		invalidate();
	}

	public void setOnScreenItemClickListener(OnScreenItemClickListener l) {
		mListener = l;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		View child = getChildAt(mSelectionPosition);
		if (child != null) {
			// getHitRect gives the child's bounds in this view's coordinates, the same space the
			// canvas uses here.
			child.getHitRect(mFocusRect);
			if (mFocusRect != null && !mFocusRect.isEmpty())
				canvas.drawRect(mFocusRect, mPaint);
		}
	}
}
