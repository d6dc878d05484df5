/*
 * Lays out child item views in a fixed grid of mCols by mRows equal cells, with mItemSpace pixels
 * between cells and a default of 3 by 3 and 5dp from XML attributes. onMeasure computes each
 * child's cell origin and size and stores them in the child's LayoutParams, and onLayout only
 * places children from those stored values, so it depends on a measure pass having run first.
 * setGridData and setComplexGridData replace all children with items built from a bean list,
 * report clicks to the listener by item index and record the focused index in mSelectionPosition.
 * dispatchDraw uses that index to stroke a white rounded frame over the focused child.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletra.market.R;
import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.MarketAppBean;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.log.MarketLog;

import java.util.List;

public class ComplexGridView extends ViewGroup{
	
	private static final String TAG = "ComplexGridView";
	/**
	 * Grid size in cells; mCols alone decides which row and column child i lands in, and both
	 * divide the free space in onMeasure.
	 */
	private int mCols = 0;
	private int mRows = 0;
	
	private int mItemSpace = 0;
	
	/**
	 * Padding is copied once at construction, so a later setPadding call does not change the cell
	 * positions computed in onMeasure.
	 */
	private int pdLeft = 0;
	private int pdRight = 0;
	private int pdTop = 0;
	private int pdBottom = 0;
	
	/**
	 * Reused by every dispatchDraw call, so no rectangle is allocated per frame.
	 */
	private Rect mFocusRect = null;
	
	private RectF mDrawRect = null;
	
	private Paint mPaint = null;
	
	/**
	 * Child index of the focused item, or -1 when none; getChildAt returns null for -1 or any
	 * index past the last child, so no frame is drawn then.
	 */
	private int mSelectionPosition = -1;
	
	private ImageDownloader mDownloader = null;
	
	private OnGridItemClickListener mListener = null;

	public ComplexGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComplexGridView(Context context) {
		this(context, null);
	}

	
	public ComplexGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComplexGridView);
		mCols  = a.getInt(R.styleable.ComplexGridView_cols, 3);
		mRows  = a.getInt(R.styleable.ComplexGridView_rows, 3);
		mItemSpace = a.getDimensionPixelSize(R.styleable.ComplexGridView_itemSpace, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
		a.recycle();
		
		pdLeft = getPaddingLeft();
		pdRight = getPaddingRight();
		
		pdTop = getPaddingTop();
		pdBottom = getPaddingBottom();
		
		mFocusRect = new Rect();
		mDrawRect = new RectF();
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStyle(Paint.Style.STROKE);
		// The 10px stroke is centred on the child's edges, so half of it falls outside the child,
		// into the item spacing.
		mPaint.setStrokeWidth(10f);
	}
	
	public void setImageDownloader(ImageDownloader downloader){
		mDownloader = downloader;
	}
	
	public void setOnGridItemClickListener(OnGridItemClickListener l){
		mListener = l;
	}
	
	public void setItemSpace(int space){
		this.mItemSpace = space;
		// Cell sizes depend on the spacing, so a new measure pass is needed.
		requestLayout();
	}
	
	@Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Converts the focused child's bounds into this group's coordinates so that scrolling
        // ancestors can bring the whole cell on screen.
        if (child != null) {
        	Rect r = new Rect();
        	child.getDrawingRect(r);
        	offsetDescendantRectToMyCoords(child, r);
        	requestRectangleOnScreen(r);
        }
    }
	
	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		// Every child gets its cache enabled and built immediately, without calling the superclass
		// version.
		final int count = getChildCount();
		for(int i = 0; i < count; i++){
			final View view = getChildAt(i);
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
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// Leftover pixels from the integer division stay empty at the right; e.g. width 1000,
		// padding 20+20, space 5, 3 columns: (1000-40-10)/3 = 316.
		final int itemWidth = (widthSize - pdLeft - pdRight - mItemSpace * (mCols - 1)) / mCols;
		final int itemHeight = (heightSize - pdTop - pdBottom - mItemSpace * (mRows - 1)) / mRows;
		
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			final View child = getChildAt(i);
			
			final LayoutParams lp = (LayoutParams)child.getLayoutParams();
			// These width and height fields shadow the inherited ones, which stay WRAP_CONTENT;
			// only the shadowing values drive measure and layout.
			lp.setup(itemWidth, itemHeight);
			
		    // Children fill row by row: with 3 columns, child 4 goes to row 1, column 1, at x =
		    // pdLeft + (space+itemWidth)*1. Children beyond mCols*mRows get rows below the last
		    // cell.
		    final int colNo = i % mCols;
			final int rowNo = i / mCols;
	
			final int childX = pdLeft + (mItemSpace + itemWidth) * colNo;
			final int childY = pdTop + (mItemSpace + itemHeight) * rowNo;
	
			lp.x = childX;
			lp.y = childY;
	
			// EXACTLY forces every child to the cell size whatever its own content asks for.
			final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			final int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			
			child.measure(childWidthMeasureSpec, childheightMeasureSpec);
		}
			
		// The spec sizes are reported as they are, whatever the spec mode.
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			final View child = getChildAt(i);
			// Skipped GONE children still keep their cell, because onMeasure counted them, so the
			// grid shows a hole instead of shifting.
			if(child.getVisibility() == View.GONE)
				continue;
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			final int childLeft = lp.x;
			final int childtop = lp.y;
			child.layout(childLeft, childtop, childLeft + lp.width , childtop + lp.height); 
		}
	}
	
	/**
	 * Null or empty input leaves the current children in place; otherwise all children are rebuilt
	 * from at most the first nine beans.
	 */
	public void setGridData(List<MarketAppBean> mAppsList){
		MarketLog.d(TAG, "setGridData");
		if(mAppsList == null || mAppsList.isEmpty()){
			return;
		}
		removeAllViewsInLayout();
		final int length = mAppsList.size();
    	// The cap of nine is fixed, whatever mCols and mRows are set to.
    	for(int i = 0; i < (length > 9 ? 9 : length); i++){
    		AllAppItem mItemView = new AllAppItem(getContext());
    		
    		
    		MarketAppBean mApp = mAppsList.get(i);
    		
    		mItemView.setFocusable(true);
    		mItemView.setClickable(true);
    		mItemView.setFocusableInTouchMode(true);
    		
    		mItemView.setBackgroundResource(R.drawable.grid_item_bg);
    		
    		ImageView icon = (ImageView)mItemView.findViewById(R.id.market_app_icon);
    		TextView title = (TextView)mItemView.findViewById(R.id.market_app_title);
    		title.setText(mApp.getTitle());
    		
    		// The default icon shows until the downloader fills in the real one.
    		icon.setImageResource(R.drawable.default_icon);
    		
    		if(mDownloader != null){
    			mDownloader.DisplayImage(mApp.getIcon(), icon);
    		}
    		
    		// Since children are added in list order, the index reported on click is both the
    		// child index and the index into the caller's list.
    		final Integer index = i;
    		
    		mItemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onItemClick(index);
					}
				}
			});
    		
    		mItemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						mSelectionPosition = index;
					}else{
						// Clearing the index on focus loss removes the frame when focus leaves the
						// grid.
						mSelectionPosition = -1;
					}
					invalidate();
				}
			});
    		
    		addView(mItemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	}
    	
    	invalidate();
	}
	
	/**
	 * Unlike setGridData, no cap is applied, so more beans than mCols*mRows place items below the
	 * last row.
	 */
	public void setComplexGridData(List<AppBean> mAppsList){
		if(mAppsList == null || mAppsList.isEmpty()){
			return;
		}
		MarketLog.d(TAG, "setGridData--size:" + mAppsList.size());
		removeAllViewsInLayout();
		final int length = mAppsList.size();
    	for(int i = 0; i < length ; i++){
    		
    		AppInfoItem mItemView = new AppInfoItem(getContext());
    		
    		AppBean mApp = mAppsList.get(i);
    		
    		mItemView.setFocusable(true);
    		mItemView.setClickable(true);
    		mItemView.setFocusableInTouchMode(true);
    		
    		mItemView.setBackgroundResource(R.drawable.grid_item_bg);
    		
    		ImageView icon = (ImageView)mItemView.findViewById(R.id.market_app_icon);
    		TextView title = (TextView)mItemView.findViewById(R.id.market_app_title);
    		PrefixTextView mCate = (PrefixTextView)mItemView.findViewById(R.id.market_app_category);
    		PrefixTextView mDLTimes = (PrefixTextView)mItemView.findViewById(R.id.market_app_dltimes);
    		CustomRatingBar mRating = (CustomRatingBar)mItemView.findViewById(R.id.app_info_item_ratingbar);
    		
    		title.setText(mApp.getTitle());
    		// The size is formatted by the platform, for example as a short "MB" string, and shown
    		// after the label prefix.
    		mCate.setText("大小：", Formatter.formatShortFileSize(getContext(), mApp.getSize()));
    		mDLTimes.setText("下载：", mApp.getDownloadTimes());
    		mRating.setVisibility(View.VISIBLE);
    		// Every item shows the same fixed rating of 3.
    		mRating.setRating(3);
    		icon.setImageResource(R.drawable.default_icon);
    		
    		if(mDownloader != null){
    			mDownloader.DisplayImage(mApp.getIcon(), icon);
    		}
    		
    		final Integer index = i;
    		
    		mItemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onItemClick(index);
					}
				}
			});
    		
    		mItemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focus loss does not reset the index here, so the frame stays on the last
					// focused item.
					if(hasFocus){
						mSelectionPosition = index;
					}
					
					invalidate();
				}
			});
    		
    		addView(mItemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	}
    	
    	invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children keeps the frame on top; getHitRect gives the child's bounds
		// in this group's coordinates.
		super.dispatchDraw(canvas);
		View child = getChildAt(mSelectionPosition);
		if(child != null){
			child.getHitRect(mFocusRect);
			// An empty rectangle, as for a child not yet laid out, draws nothing.
			if(mFocusRect != null && !mFocusRect.isEmpty()){
				mDrawRect.set(mFocusRect.left, mFocusRect.top, mFocusRect.right, mFocusRect.bottom);
				canvas.drawRoundRect(mDrawRect, 5f, 5f, mPaint);
			}
		}
	}

	/**
	 * Carries the cell origin and size that onMeasure computes and onLayout reads back.
	 */
	public static class LayoutParams extends MarginLayoutParams{

		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		private int x, y;
		private int width, height;
		
		public void setup(int w, int h){
			width = w;
			height = h;
		}
		
	}
}
