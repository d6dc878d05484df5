package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.priletra.market.R;

/**
 * <p>
 * 简单分页，子项获得焦点时绘制焦点框
 * </p>
 * 
 */
public class SimplePageView extends LinearLayout {

	// 焦点位置
	private int mSelectionPosition = -1;
	// 焦点矩阵
	private Rect mFocusRect = null;
	// 焦点画笔
	private Paint mPaint = null;

	private OnSimpleItemClickListener mListener = null;

	public SimplePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The left padding (30dp by default) is used on both sides. The bottom padding is 15dp by
		// default.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ComplexPageView);
		int paddingLeft = typedArray.getDimensionPixelSize(
				R.styleable.ComplexPageView_paddingLeft, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
								getResources().getDisplayMetrics()));
		int paddingBottom = typedArray.getDimensionPixelSize(
				R.styleable.ComplexPageView_paddingBottom, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
								getResources().getDisplayMetrics()));
		typedArray.recycle();
		setPadding(paddingLeft, 0, paddingLeft, paddingBottom);

		mFocusRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white_opacity_60pct));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(10);
	}

	/**
	 * 添加监听器
	 * 
	 * @param l
	 */
	public void setOnSimpleItemClickListener(OnSimpleItemClickListener l) {
		this.mListener = l;
	}

	public SimplePageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimplePageView(Context context) {
		this(context, null);
	}

	/**
	 * Listeners are attached only when the size changes, so items added afterwards get none. Every
	 * direct child must be a LinearLayout or the cast throws.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 设置每个按钮的点击和焦点监听
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final LinearLayout layout = (LinearLayout) getChildAt(i);
			int subChildCount = layout.getChildCount();
			for (int j = 0; j < subChildCount; j++) {
				View child = layout.getChildAt(j);
				// The row's index among this view's children, which dispatchDraw looks up.
				final Integer mIndex = i;
				child.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemClick(v);
						}
					}
				});
				child.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus keeps the last position and rectangle, so the frame stays
						// on the last focused item.
						if (hasFocus) {
							mSelectionPosition = mIndex;
							// 记录焦点子项的区域
							v.getHitRect(mFocusRect);
							offsetDescendantRectToMyCoords(layout, mFocusRect);
							invalidate();
						}
					}
				});
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The focused item's row is looked up among this view's direct children. The frame is drawn
		// only when that lookup finds a view.
		View child = getChildAt(mSelectionPosition);
		if (child != null) {
			if (mFocusRect != null && !mFocusRect.isEmpty()) {
				canvas.drawRect(mFocusRect, mPaint);
			}
		}
	}

}
