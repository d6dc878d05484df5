/*
 * A hint TextView with 70 percent white text, sized by scaled resource dimensions and centered
 * vertically. setCouponDrawable places an icon at its left end, sized at twice the icon's
 * intrinsic size divided by screenScale.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class AppOperateHintText extends TextView {

	/**
	 * Read from screenScale once, when the instance is created.
	 */
	private float scale = BaseApplication.screenScale;
	
	public AppOperateHintText(Context context) {
		super(context);
		
		// 设置默认色值
		int color = this.getResources().getColor(R.color.white_opacity_70pct);
		this.setTextColor(color);
		
		// 设置默认字体大小
		float size = this.getResources().getDimension(R.dimen.text_size_st) * scale;
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		this.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void setCouponDrawable(int resId){
		Drawable leftCou = this.getResources().getDrawable(resId);
		// E.g. intrinsic width 30 at scale 2 gives 30 * 2 / 2 = 30.
		int width = (int) (leftCou.getIntrinsicWidth() * 2 / scale);
		int height = (int) (leftCou.getIntrinsicHeight() * 2 / scale);
		leftCou.setBounds(0, 0, width, height);
		// Passing null for the other sides removes any top, right or bottom compound drawable.
		this.setCompoundDrawables(leftCou, null, null, null);
	}
}
