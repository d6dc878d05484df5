/*
 * Builds a horizontal row of NavigatorItem labels, one per NavigatorBean from NavigatorBarUtils,
 * and draws the selected-tab background and the tip badges over them. The current position lives
 * in mBarUtils. Clicks, focus changes and left/right d-pad keys all write it, notify the
 * OnNavigatorChangedListener and invalidate; dispatchDraw then reads it to mark the item selected
 * and paint the background. Tips are set and cleared through mBarUtils as well, and a badge is
 * drawn for each bean whose isTips is true. Bean indexes are used directly as child indexes, so
 * they must match the order in which the items are added.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.priletra.market.R;
import com.priletra.market.bean.NavigatorBean;
import com.priletra.market.util.NavigatorBarUtils;

import java.util.List;

public class NavigatorBar extends LinearLayout {
	private NavigatorBarUtils mBarUtils = null;
	private List<NavigatorBean> mNavigatorBeans = null;
	private Drawable mNaviSelected = null;
	private Drawable mNaviTips = null;
	private Rect mFocusedRect = null;
	private Rect mRect = null;
	private Rect mTipsRect = null;
	private Paint mPaint = null;
	private DrawFilter mDrawFilter = null;
	private int mTipsSrcWidth;
	private int mTipsSrcHeight;
	private OnNavigatorChangedListener mListener = null;

	public NavigatorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.NavigatorBar);
		int paddingLeft = mTypedArray.getDimensionPixelSize(R.styleable.NavigatorBar_paddingLeft, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,getResources().getDisplayMetrics()));
		int paddingTop = mTypedArray.getDimensionPixelSize(R.styleable.NavigatorBar_paddingTop, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,getResources().getDisplayMetrics()));
		int itemspace = mTypedArray.getDimensionPixelSize(R.styleable.NavigatorBar_itemSpace,
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()));
		mTypedArray.recycle();
		
		setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
		
		mBarUtils = new NavigatorBarUtils(getContext());
		mNavigatorBeans = mBarUtils.getNavigators();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Every item shares this params object, so neighbouring items end up 2 * itemspace apart,
		// and the outer items also get itemspace beside them in addition to the padding.
		mParams.leftMargin = itemspace;
		mParams.rightMargin = itemspace;
		for (NavigatorBean bean : mNavigatorBeans) {
			NavigatorItem item = new NavigatorItem(getContext());
			item.setText(bean.getTitle());
			item.setOnClickListener(new myOnClickListener(bean.getIndex()));
			item.setOnFocusChangeListener(new myOnFocusedListener(bean.getIndex()));
			addView(item, mParams);
		}
		mNaviSelected = getResources().getDrawable(R.drawable.main_tab_selected);
		mNaviTips = getResources().getDrawable(R.drawable.main_tab_tip);
		
		mFocusedRect = new Rect();
		mRect = new Rect();
		mTipsRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		// Adds anti-aliasing and bitmap filtering to whatever is drawn through the canvas after it
		// is set, which here is the background and the tips.
		mDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		// The tip size is read once from the drawable's intrinsic size, and drawTips enlarges it
		// by 15 px.
		mTipsSrcWidth = mNaviTips.getIntrinsicWidth();
		mTipsSrcHeight = mNaviTips.getIntrinsicHeight();
	}
	
	
	public void setOnNavigatorChangedListener(OnNavigatorChangedListener l){
		mListener = l;
	}

	public NavigatorBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigatorBar(Context context) {
		this(context, null);
	}

	public void setNavigatorTips(int position) {
		mBarUtils.setTips(position);
		invalidate();
	}

	public void cleanNavigatorTips(int position) {
		mBarUtils.clearTips(position);
		invalidate();
	}

	public void setCurrentNavigator(int index) {
		mBarUtils.setCurrentPosition(index);
		invalidate();
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The background and tips are painted after the children, so they lie over the labels.
		canvas.setDrawFilter(mDrawFilter);
		drawFocusedBg(canvas);
		drawTips(canvas);
	}


	/**
	 * Also moves the selected state: the previous item is cleared and the current one is set,
	 * which switches their text colours. The current position must be a valid child index, because
	 * the child is used without a null check. The background is stretched 20 px below the item's
	 * bottom.
	 */
	private void drawFocusedBg(Canvas canvas) {
		View child = getChildAt(mBarUtils.getCurrentPosition());
		int previous = mBarUtils.getPreviousPosition();
		if(previous != -1){
			getChildAt(previous).setSelected(false);
		}
		child.setSelected(true);
		child.getHitRect(mFocusedRect);
		mRect.left = mFocusedRect.left;
		mRect.right = mFocusedRect.right;
		mRect.top = mFocusedRect.top;
		mRect.bottom = mFocusedRect.bottom+20;
		mNaviSelected.setBounds(mRect);
		if(mFocusedRect != null && !mFocusedRect.isEmpty()){
			mNaviSelected.draw(canvas);
		}
	}
	
	private void drawTips(Canvas c) {
		Canvas canvas = c;
		for (NavigatorBean bean : mNavigatorBeans) {
			if(bean.isTips()){
				View child = getChildAt(bean.getIndex());
				child.getHitRect(mTipsRect);
				// Anchors the badge to the item's top-right corner, 15 px wider and taller than
				// the drawable. With right 300, top 8 and a 20 x 20 drawable, the bounds are 265,
				// 8, 300, 43.
				mNaviTips.setBounds(mTipsRect.right-mTipsSrcWidth-15,mTipsRect.top,mTipsRect.right,mTipsRect.top+mTipsSrcHeight+15);
				mNaviTips.draw(canvas);
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events for left, right and down are taken over; other keys and all key-up
		// events use the default dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return dealDpadLeftEvent();
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return dealDpadRightEvent();
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return dealDpadDownEvent();
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Moves one step left and stays put at the first item: from 0, (0 - 1) % size is -1, which is
	 * clamped to 0; from 3 it gives 2. It always consumes the key and calls the listener, even
	 * when the position does not change.
	 */
	private boolean dealDpadLeftEvent() {
		int lastIndex = mBarUtils.getCurrentPosition();
		int nowIndex = (lastIndex - 1) % mBarUtils.getSize();
		if(nowIndex < 0) nowIndex =0;
		mBarUtils.setCurrentPosition(nowIndex);
		if(mListener!=null){
			mListener.onStateChanged(nowIndex);
		}
		invalidate();
		return true;
	}

	
	/**
	 * At the last item it returns false without the default dispatch, so the key is reported as
	 * unhandled; otherwise it moves one step right.
	 */
	private boolean dealDpadRightEvent() {
		int lastIndex = mBarUtils.getCurrentPosition();
		if(lastIndex+1 != mBarUtils.getSize()){
			int nowIndex = lastIndex+1 ;
			mBarUtils.setCurrentPosition(nowIndex);
			if(mListener!=null){
				mListener.onStateChanged(nowIndex);
			}
			invalidate();
			return true;
		}
		return false;
	}
	

	/**
	 * Reports the key as unhandled and skips the default dispatch.
	 */
	private boolean dealDpadDownEvent() {
		return false;
	}

	class myOnClickListener implements View.OnClickListener {
		private int index;
		
		public myOnClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			mBarUtils.setCurrentPosition(index);
			if(mListener!=null){
				mListener.onStateChanged(index);
			}
			invalidate();
		}
	}
	
	class myOnFocusedListener implements OnFocusChangeListener{
		private int index;
		
		public myOnFocusedListener(int index){
			this.index = index;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus changes the position; the redraw runs either way.
			if(hasFocus){
				mBarUtils.setCurrentPosition(index);
				if(mListener!=null){
					mListener.onStateChanged(index);
				}
			}
			invalidate();
		}
		
	}
}
