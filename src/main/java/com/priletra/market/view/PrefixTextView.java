/*
 * Shows a prefix label and a value label side by side, both styled from the PrefixView attributes
 * with the same size and colour. The setters replace either text or both, and setTextSize
 * overrides the size on both labels.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class PrefixTextView extends LinearLayout {
	private TextView mPrefixText = null;
	private TextView mValueText = null;
	
	public PrefixTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scale = BaseApplication.screenScale;
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.PrefixView);
		String prefix = mTypedArray.getString(R.styleable.PrefixView_prefix);
		String prevalue = mTypedArray.getString(R.styleable.PrefixView_value);
		// Size in pixels, taken from the attribute or from 9sp, times BaseApplication.screenScale.
		// For example, 9sp at a scaled density of 2 is 18 px, and a scale of 1.5 makes it 27.
		float textSize = mTypedArray.getDimensionPixelSize(R.styleable.PrefixView_itemTextSize,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,getResources().getDisplayMetrics()))*scale;
		// The colour falls back to this ARGB value when the attribute is absent.
		int textColor = mTypedArray.getColor(R.styleable.PrefixView_itemTextColor, 0x78ffffff);
		mTypedArray.recycle();
		
		// Both labels share this params object, and each wraps its content.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mPrefixText = new TextView(getContext());
		mPrefixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mPrefixText.setTextColor(textColor);
		mPrefixText.setText(prefix);
		addView(mPrefixText, mParams);
		
		mValueText = new TextView(getContext());
		mValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mValueText.setTextColor(textColor);
		mValueText.setText(prevalue);
		// The value is kept to one line of at most 20 ems, with an ellipsis at the end when it is
		// longer.
		mValueText.setMaxEms(20);
		mValueText.setSingleLine();
		mValueText.setEllipsize(TextUtils.TruncateAt.END);
		addView(mValueText, mParams);
	}

	public PrefixTextView(Context context) {
		this(context,null);
	}
	
	public void setValue(String value){
		mValueText.setText(value);
	}
	
	public void setPrefix(String prefix){
		mPrefixText.setText(prefix);
	}
	
	public void setText(String prefix,String value){
		mPrefixText.setText(prefix);
		mValueText.setText(value);
	}

	/**
	 * Applies the same size, in pixels, to both the prefix and the value.
	 */
	public  void setTextSize(float size){
		mPrefixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
