/*
 * Shows a text prefix followed by a CustomRatingBar in a vertically centred horizontal row. The
 * setters forward text, colour and size to the label, and the rating count to the bar.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrefixRatingView extends LinearLayout {
	private TextView mRatingText = null;
	private CustomRatingBar mRatingBar = null;
	
	public PrefixRatingView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
	    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
	    mRatingText = new TextView(getContext());
		addView(mRatingText, mParams);
		
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRatingBar = new CustomRatingBar(getContext());
		addView(mRatingBar,mParams1);
	}
	
	/**
	 * Sets the label and the rating together; setPrefix and setRatings each set one of them alone.
	 */
	public void setText(String prefix,int num){
		mRatingText.setText(prefix);
		mRatingBar.setRating(num);
	}
	
	public void setTextColor(int color){
		mRatingText.setTextColor(color);
	}
	
	
	/**
	 * The size is taken in pixels, not sp.
	 */
	public void setTextSize(float size){
		mRatingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setPrefix(String prefix){
		mRatingText.setText(prefix);
	}
	
	public void setRatings(int num){
		mRatingBar.setRating(num);
	}
}
