/*
 * Draws a row of starNums star drawables, the first rating of them with mStarOff and the rest with
 * mStarOn. It always measures to exactly one star height and starNums star widths, taken from the
 * drawables' intrinsic sizes.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class CustomRatingBar extends View{
	
	private static final int DEF_STARS = 5;
	
	private int starNums = DEF_STARS;
	
	private Drawable mStarOn = null;
	private Drawable mStarOff = null;
	
	private int rating = 3;
	
	private int padding;
	
	private int starWidth = 0;
	private int starHeight = 0;

	public CustomRatingBar(Context context) {
		super(context);
		final float scale = BaseApplication.screenScale;
		padding = (int)(getResources().getDimension(R.dimen.padding_small) * scale);
		mStarOn = getResources().getDrawable(R.drawable.app_rating_star_dark);
		mStarOff = getResources().getDrawable(R.drawable.app_rating_star_bright);
		// The width comes from one drawable and the height from the other, and both get the same
		// bounds, so the two kinds of star draw at the same size.
		starWidth = mStarOff.getIntrinsicWidth();
		starHeight = mStarOn.getIntrinsicHeight();
		mStarOff.setBounds(0, 0, starWidth, starHeight);
		mStarOn.setBounds(0, 0, starWidth, starHeight);
	}
	
	public CustomRatingBar(Context context, AttributeSet attrs){
		super(context, attrs);
		final float scale = BaseApplication.screenScale;
		padding = (int)(getResources().getDimension(R.dimen.padding_small) * scale);
		mStarOn = getResources().getDrawable(R.drawable.app_rating_star_dark);
		mStarOff = getResources().getDrawable(R.drawable.app_rating_star_bright);
		starWidth = mStarOff.getIntrinsicWidth();
		starHeight = mStarOn.getIntrinsicHeight();
		mStarOff.setBounds(0, 0, starWidth, starHeight);
		mStarOn.setBounds(0, 0, starWidth, starHeight);
	}
	
	/**
	 * Rating is a whole number of stars; the next draw splits the row at that count.
	 */
	public void setRating(int num){
		this.rating = num;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
			// The specs are ignored; e.g. a 20px-wide star gives a 100px-wide bar for five stars.
			int width = starWidth * starNums;
			int height = starHeight;
            setMeasuredDimension(width, height);
		
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) { 
		super.dispatchDraw(canvas);
		// Each star is drawn at the origin and then the canvas shifts right by one star width; for
		// rating 3, mStarOff is drawn at 0, w and 2w, and mStarOn at 3w and 4w.
		int i = 0;
		for(; i < rating; i++){
			mStarOff.draw(canvas);
			canvas.translate(starWidth, 0f);
		}
		
		for(i = rating; i < starNums; i++){
			mStarOn.draw(canvas);
			canvas.translate(starWidth, 0f);
		}
		
		canvas.translate(-starWidth, 0f);
	}

}
