/*
 * Lays out exactly three children in a two-column frame: the first fills the left column at full
 * height, and the second and third stack in the right column, split by mItemSpace. onMeasure swaps
 * in this class's LayoutParams and stores each child's size and offset in them. onLayout reads
 * those offsets back and gives each visible child a focus listener that records its index in
 * mSelectionPosition. dispatchDraw then strokes a rounded white frame over the child at that
 * index.
 */
package com.priletra.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.priletra.market.R;

/**
 * 一大两小的三格布局
 * 
 */
public class SimpleGridView extends ViewGroup {

	/**
	 * Gap in pixels both between the columns and between the two right-hand cells.
	 */
	private int mItemSpace = 0;
	// 焦点位置
	private int mSelectionPosition = -1;
	// 焦点图
	private RectF mFocusRect = null;
	/**
	 * Reused by dispatchDraw on every frame, so drawing allocates no new rectangle.
	 */
	private Rect mRect = null;
	// 焦点画笔
	private Paint mPaint = null;

	public SimpleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ComplexGridView);
		// The gap between cells is 8dp by default.
		mItemSpace = typedArray.getDimensionPixelSize(
				R.styleable.ComplexGridView_itemSpace, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
								getResources().getDisplayMetrics()));
		typedArray.recycle();

		mFocusRect = new RectF();
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStyle(Paint.Style.STROKE);
		// Stroke width is 10 raw pixels, not scaled by density.
		mPaint.setStrokeWidth(10);
	}

	public SimpleGridView(Context context) {
		this(context, null);
	}

	public SimpleGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Once a child takes focus, asks the ancestors to bring a rectangle the size of that child's
	 * drawing area into view.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		if (child != null) {
			Rect r = new Rect();
			child.getDrawingRect(r);
			this.requestRectangleOnScreen(r);
		}
	}

	/**
	 * Turns the cache on or off for each direct child and builds it right away, without calling
	 * the superclass.
	 */
	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		// 设置缓存
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = this.getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			// Update the drawing caches
			view.buildDrawingCache();
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are always measured EXACTLY at the computed sizes, whatever mode the parent
		// passed.
		int widthMode = MeasureSpec.EXACTLY;
		int heightMode = MeasureSpec.EXACTLY;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Two columns share the width left after padding and one gap; width 1000, gap 20 and no
		// padding give 490, so the right column starts at x 510.
		int columnWidth = (width - mItemSpace - getPaddingLeft() - getPaddingRight()) / 2;
		// Same split for the two right-hand rows: height 600 and gap 20 give 290 each, so the
		// third child starts at y 310.
		int rowHeight = (height - mItemSpace - getPaddingTop() - getPaddingBottom()) / 2;
		LayoutParams lp = null;
		View mItem = null;
		int childWidthMeasureSpec = 0, childheightMeasureSpec = 0;
		int childCount = getChildCount();
		// Moves each first child to the end, so after childCount passes the order is unchanged.
		// Every child now holds this class's LayoutParams, which the casts below rely on, and any
		// XML parameters are discarded.
		// Only the first pass swaps them: later passes keep the children, and their focus, in place.
		for (int i = 0; i < childCount && !(getChildAt(0).getLayoutParams() instanceof LayoutParams); i++) {
			mItem = getChildAt(0);
			removeViewAt(0);
			addView(mItem, new LayoutParams(-1, -1));
		}
		// item１
		mItem = getChildAt(0);
		lp = (LayoutParams) mItem.getLayoutParams();
		// The first child spans the whole height inside the padding instead of one row.
		lp.setup(columnWidth, height - getPaddingTop() - getPaddingBottom());
		lp.x = getPaddingLeft();
		lp.y = getPaddingTop();
		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
				widthMode);
		childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
				heightMode);
		mItem.measure(childWidthMeasureSpec, childheightMeasureSpec);

		// item2
		mItem = getChildAt(1);
		lp = (LayoutParams) mItem.getLayoutParams();
		lp.setup(columnWidth, rowHeight);
		// The right column starts one column width plus one gap past the first child's x.
		lp.x = ((LayoutParams) getChildAt(0).getLayoutParams()).x + columnWidth + mItemSpace;
		lp.y = getPaddingTop();

		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
				widthMode);
		childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
				heightMode);
		mItem.measure(childWidthMeasureSpec, childheightMeasureSpec);

		// item3
		mItem = getChildAt(2);
		lp = (LayoutParams) mItem.getLayoutParams();
		lp.setup(columnWidth, rowHeight);
		lp.x = ((LayoutParams) getChildAt(0).getLayoutParams()).x + columnWidth + mItemSpace;
		// The third child starts one row height plus one gap below the second.
		lp.y = ((LayoutParams) getChildAt(1).getLayoutParams()).y + rowHeight + mItemSpace;
		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
				widthMode);
		childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
				heightMode);
		mItem.measure(childWidthMeasureSpec, childheightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Focus listeners are replaced on each layout pass; each captures its child's index i,
		// which dispatchDraw later looks up.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				final int childLeft = lp.x;
				final int childTop = lp.y;
				child.layout(childLeft, childTop, childLeft + lp.width,
						childTop + lp.height);

				final Integer mIndex = i;
				child.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mSelectionPosition = mIndex;
						} else {
							// Losing focus sets the index to -1, and getChildAt(-1) returns null,
							// so no frame is drawn until another child gains focus.
							mSelectionPosition = -1;
						}
						invalidate();
					}
				});
				child.setClickable(true);
				child.setFocusable(true);
				child.setFocusableInTouchMode(true);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// getChildAt returns null for the -1 index, so the frame appears only while a child here
		// holds focus.
		View child = getChildAt(mSelectionPosition);
		if (child != null) {

			// 焦点图画一个圆角矩形
			child.getHitRect(mRect);
			// getHitRect gives the child's box in this view's coordinates, matching the canvas, so
			// no offset is needed.
			mFocusRect.set(mRect.left * 1f, mRect.top * 1f, mRect.right * 1f,
					mRect.bottom * 1f);
			if (mFocusRect != null && !mFocusRect.isEmpty()) {
				canvas.drawRoundRect(mFocusRect, 5, 5, mPaint);
			}
		}
	}

	/**
	 * x and y hold the offset computed in onMeasure, which onLayout uses as the child's top-left
	 * corner.
	 */
	public static class LayoutParams extends MarginLayoutParams {

		private int x;
		private int y;

		/**
		 * These hide the inherited width and height: setup writes only these, and the inherited
		 * fields keep the -1 given at construction.
		 */
		private int width;
		private int height;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public void setup(int w, int h) {
			this.width = w;
			this.height = h;
		}

	}
}
