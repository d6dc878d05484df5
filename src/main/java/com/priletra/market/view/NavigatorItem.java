/*
 * Styles a navigator label as centred text, sized from 17sp and padded from 10sp, both multiplied
 * by BaseApplication.screenScale, with a drop shadow; it shows selection only through its text
 * colour.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class NavigatorItem extends TextView {
	private int textColorNormal;
	private int textColorSelected;
	
	public NavigatorItem(Context context) {
		super(context);
		float scale = BaseApplication.screenScale;
		textColorNormal = getResources().getColor(R.color.white_opacity_50pct);
		textColorSelected = getResources().getColor(R.color.white);
		float textsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics())*scale;
		int padddingTopBottom = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())*scale);
		setTextColor(textColorNormal);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		setGravity(Gravity.CENTER);
		setPadding(padddingTopBottom, padddingTopBottom, padddingTopBottom, padddingTopBottom);
		setShadowLayer(4f, 2f, 2f, getResources().getColor(R.color.black_opacity_40pct));
	}

	/**
	 * Does not call the superclass, so only the text colour switches, between the normal and
	 * selected colours read in the constructor; the view's own selected state stays unchanged.
	 */
	@Override
	public void setSelected(boolean flag) {
		if(flag){
			setTextColor(textColorSelected);
		}else{
			setTextColor(textColorNormal);
		}
		invalidate();
	}
	
}
