/*
 * Lays out a grid of item views taken from an inflated layout resource when inflation finishes,
 * and draws a white rounded outline around the item that holds focus. Styled attributes give the
 * column and row counts, the gaps and the paddings. onMeasure derives one cell size from them and
 * stores each child's cell position in its LayoutParams, and onLayout then applies those
 * positions. The focus and click listeners added in onFinishInflate keep mSelectionPosition in
 * step with the focused or clicked child, and dispatchDraw reads it after the children are drawn.
 * Item clicks are reported by index to an OnGridItemClickListener.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priletra.market.R;

public class ManagerView extends ViewGroup{
	
	private int mCols;
	private int mRows;
	private int mItemSpace;
	private int mPdLeft;
	private int mPdBottom;
	private int mPdTop;
	private RectF mFocusRect = null;
	private Rect mRect = null;
	private Paint mPaint = null;
	/**
	 * Child index of the item to outline, or -1 when there is none; getChildAt(-1) yields null, so
	 * dispatchDraw then draws nothing.
	 */
	private int mSelectionPosition = -1;
	/**
	 * Chooses which content layout onFinishInflate inflates: 1 gives page_soft_content and any
	 * other value gives page_manager_content. Values other than 1 also enable setItemNums and
	 * setItemTips.
	 */
	private int itemId = 1;
	
	public ManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.ManagerView);
		mCols = mTypedArray.getInt(R.styleable.ManagerView_cols, 4);
		mRows = mTypedArray.getInt(R.styleable.ManagerView_rows, 2);
		mItemSpace =mTypedArray.getDimensionPixelSize(R.styleable.ManagerView_itemSpace,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
		mPdLeft = mTypedArray.getDimensionPixelSize(R.styleable.ManagerView_paddingLeft,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		mPdBottom = mTypedArray.getDimensionPixelSize(R.styleable.ManagerView_paddingBottom,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
		// Top padding is a fixed 10dp, not a styled attribute. onMeasure reads these fields
		// directly rather than calling getPaddingTop().
		mPdTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		// The attribute defaults to 2, so without it the manager layout is used; an explicit 0
		// leaves itemId at its field value of 1.
		int mId = mTypedArray.getInt(R.styleable.ManagerView_itemId, 2);
		if(mId != 0){
			itemId = mId;
		}
		mTypedArray.recycle();
		
		// Right padding mirrors the left.
		setPadding(mPdLeft, mPdTop, mPdLeft, mPdBottom);
		
		mFocusRect = new RectF();
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(10.0f);
	}

	public ManagerView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public ManagerView(Context context) {
		this(context,null);
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		if(child != null){
			Rect r = new Rect();
			child.getDrawingRect(r);
			offsetDescendantRectToMyCoords(child, r);
			requestRectangleOnScreen(r);
		}
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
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
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int itemWidth = (widthSize -(mPdLeft * 2) - (mCols-1)*mItemSpace)/mCols;
		int itemHeight = (heightSize -mPdBottom -mPdTop -(mRows-1)*mItemSpace)/mRows;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// The cast needs every child to carry this class's LayoutParams, which onFinishInflate
			// supplies.
			LayoutParams lp =(LayoutParams) child.getLayoutParams();
			lp.setup(itemWidth, itemHeight);
			// Children fill rows from left to right. With 4 columns, child 6 sits at column 2, row
			// 1, so in the example above its x is 30 + (20 + 220) * 2 = 510. Children past
			// mRows*mCols continue in further rows below the computed area.
			int colNo = i % mCols;
			int rowNo = i / mCols;
			int childX = mPdLeft + (mItemSpace + itemWidth) * colNo;
			int childY = mPdTop + (mItemSpace +itemHeight) * rowNo;
			lp.x = childX;
			lp.y = childY;
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);  
            int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);  
            child.measure(childWidthMeasureSpec, childheightMeasureSpec);  
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);  
            // Gone children are skipped here but still keep their grid slot, because onMeasure
            // positions children by index.
            if (child.getVisibility() != GONE) {  
                LayoutParams lp = (LayoutParams) child.getLayoutParams();  
                int childLeft = lp.x;  
                int childTop = lp.y;  
                child.layout(childLeft, childTop, childLeft + lp.width,  
                        childTop + lp.height);  
            }  
        }  
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater mInflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		LinearLayout layout;
		if(itemId == 1){
			 layout =(LinearLayout) mInflater.inflate(R.layout.page_soft_content, null);
		}else{
			 layout =(LinearLayout) mInflater.inflate(R.layout.page_manager_content, null);
		}
		int childCount = layout.getChildCount();
		// Drops any children declared inside this view in XML, so only the inflated items remain.
		removeAllViewsInLayout();
		// Walks backwards so that removeViewAt(i) does not shift the indices still to be visited.
		// Each child must leave the temporary LinearLayout before it can be added here.
		for (int i = childCount-1; i >= 0; i--) {
			View child = layout.getChildAt(i);
			child.setFocusable(true);
			child.setFocusableInTouchMode(true);
			child.setClickable(true);
			layout.removeViewAt(i);
			// Equals childCount-1-i, which is the index the child gets here, because the last
			// layout child is added first. With 4 children, i = 3 becomes index 0 and i = 0
			// becomes index 3, so the grid order is the reverse of the layout order.
			int realIndex = Math.abs(i-childCount+1);
			final Integer mIndex = realIndex;
			child.setOnFocusChangeListener(new OnFocusChangeListener() {	
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						// Losing focus clears the outline; invalidate redraws so that dispatchDraw
						// picks up the new index.
						mSelectionPosition = mIndex;
					}else{
						mSelectionPosition = -1;
					}
					invalidate();
				}
			});
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is updated only when a listener is set.
					if(mListener!=null){
						mSelectionPosition = mIndex;
						mListener.onItemClick(mSelectionPosition);
					}
					
				}
			});
			addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		invalidate();
	}
	
	/**
	 * Its own x, y, width and height hide the inherited size fields. onMeasure fills them and
	 * onLayout reads them, while the superclass fields stay WRAP_CONTENT.
	 */
	public static class LayoutParams extends MarginLayoutParams{

		private int x;
		private int y;
		private int width;
		private int height;

		public LayoutParams(int width, int height) {
			super(width, height);
			
		}
		
		public void setup(int w,int h){
			this.width = w;
			this.height = h;
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the outline sits on top of them. The hit rect is in this
		// view's coordinates, which match the canvas, and the 10 px stroke is centred on that
		// edge.
		super.dispatchDraw(canvas);
		View child = getChildAt(mSelectionPosition);
		if(child != null){
			child.getHitRect(mRect);
			mFocusRect.set(mRect.left*1.0f, mRect.top*1.0f, mRect.right*1.0f, mRect.bottom*1.0f);
			if(mFocusRect != null && !mFocusRect.isEmpty()){
				canvas.drawRoundRect(mFocusRect, 5.0f, 5.0f, mPaint);
			}
		}
	}

	private OnGridItemClickListener mListener = null;

	public void  setOnGridItemClickListener(OnGridItemClickListener listener){
		 mListener = listener;
	}
	
	/**
	 * Acts only for the manager layout, where each child is expected to be a ManageItemView. The
	 * index is the grid index, which runs in reverse of the layout's order.
	 */
	public void setItemNums(int index,String num){
		if(itemId != 1){
			ManageItemView mItem =(ManageItemView) getChildAt(index);
			mItem.setDisplayNumber(num);
		}
	}
	
	public void setItemTips(int index,boolean flag){
		if(itemId != 1){
			ManageItemView mItem =(ManageItemView) getChildAt(index);
			mItem.setDisplayTips(flag);
		}
	}
	
}
