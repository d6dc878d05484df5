/*
 * Image view that measures itself as a square whose side is the app icon width dimension times the
 * screen scale. setIconWidth replaces that side, which takes effect at the next measure pass.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class ImageIcon extends ImageView {
	
	private int width;

	public ImageIcon(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	public ImageIcon(Context context,  AttributeSet attrs) {
		super(context, attrs);
		float screenScale=BaseApplication.screenScale;
	    int size=(int)(getResources().getDimension(R.dimen.app_icon_width)*screenScale);
		width = size;
	}

	public ImageIcon(Context context) {
		super(context);
		float screenScale=BaseApplication.screenScale;
		int size=(int)(getResources().getDimension(R.dimen.app_icon_width)*screenScale);
		width = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a width of 0, as after the three-argument constructor, measuring is left to
		// ImageView.
		if(width==0){
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}else{
			setMeasuredDimension(width, width);//设置宽与高为相同的值
		}
	}
	public void setIconWidth(int width) {
		this.width = width;
	}
}
