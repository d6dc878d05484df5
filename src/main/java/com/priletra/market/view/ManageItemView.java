/*
 * Vertical LinearLayout item that stacks a number label, an icon and a title, styled from XML
 * attributes, and can lay a tip badge over its top-right corner. The constructor builds the three
 * children and loads the badge drawable. setDisplayNumber changes the top text and setDisplayTips
 * turns the badge on or off; dispatchDraw paints the badge after the children so it sits on top of
 * them.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.R;

public class ManageItemView extends LinearLayout {
	private TextView mTitle;
	private ImageView mIcon;
	private TextView mNumbers;
	
	/*---------  Below is for tips ----------*/
	private boolean isShowTips = false;
	private Drawable mTips = null;
	private Rect mTipsRect = null;
	private int mTipsImgWidth, mTipsImgHeight;
	private DrawFilter mDrawFilter = null;
	/*-------  Above is for tips  -----------*/

	public ManageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setFocusable(true);
		setClickable(true);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ManageItemView);
        String itemText = a.getString(R.styleable.ManageItemView_itemText);
        int textColor = a.getColor(R.styleable.ManageItemView_itemTextColor, Color.WHITE);
		// The default of 11 sp is converted to pixels here, which is why both TextViews below set
		// their size with COMPLEX_UNIT_PX and do not scale it a second time.
		int textSize = a.getDimensionPixelSize(R.styleable.ManageItemView_itemTextSize, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		Drawable icon = a.getDrawable(R.styleable.ManageItemView_itemIcon);

        // All attributes are read before recycle, since a recycled TypedArray must not be used
        // again.
        a.recycle();
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		mNumbers = new TextView(getContext());
		mNumbers.setTextColor(textColor);
		mNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mNumbers.setGravity(Gravity.CENTER);
		// All three children use FILL_PARENT height with weight 0.2, so the item's height is
		// shared among them by the weights.
		mParams.weight = 0.2F;
		mParams.gravity = Gravity.TOP;
		addView(mNumbers,mParams);
		
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);

		mIcon = new ImageView(getContext());
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (icon != null) {
			mIcon.setImageDrawable(icon);
		}
		mParams1.gravity = Gravity.CENTER;
		mParams1.weight = 0.2F;
		addView(mIcon,mParams1);
		
		LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);

		mTitle = new TextView(getContext());
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTitle.setTextColor(textColor);
		mTitle.setText(itemText);
		mTitle.setGravity(Gravity.CENTER);
		mParams2.gravity = Gravity.BOTTOM;
		mParams2.weight = 0.2F;
		addView(mTitle,mParams2);
		
		// Clears no flags and adds anti-aliasing and bitmap filtering to whatever is drawn through
		// the canvas after it is set, which here is the badge.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mTipsRect = new Rect();
		mTips = getResources().getDrawable(R.drawable.main_tab_tip);
		// The drawable's natural size is read once; drawTips uses it to place the badge.
		mTipsImgWidth = mTips.getIntrinsicWidth();
		mTipsImgHeight = mTips.getIntrinsicHeight();
	}
	
	public void setDisplayTips(boolean flag) {
		isShowTips = flag;
		// Redraws so that dispatchDraw adds or leaves out the badge.
		invalidate();
	}
	
	public void setDisplayNumber(String numText) {
		mNumbers.setText(numText);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		canvas.setDrawFilter(mDrawFilter);
		if (isShowTips) {
			drawTips(canvas);
		}
	}

	private void drawTips(Canvas c) {
		Canvas canvas = c;
		int w = getWidth();
		// Places the badge 10 px from the top and right edges and stretches it 10 px beyond its
		// natural size in each direction; with a 200 px width and a 30 px-wide image it spans x
		// from 150 to 190.
		mTipsRect.set(w - mTipsImgWidth - 20, 10, w - 10, mTipsImgHeight + 20);
		mTips.setBounds(mTipsRect);
		mTips.draw(canvas);
	}
}
