/*
 * Shows an app name and adds a TV sign drawable at its right end when the app type string is "1".
 * Both constructors load the sign at twice its intrinsic size divided by screenScale. setIconScale
 * reloads the sign, resizes it by its argument and shows it at once.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

/**
 * <p>文件: AppNameText.java</p>
 * <p>描述: ListView 中的应用名称 TextView, 根据应用类型加带TV标志 </p>
*/
public class AppNameText extends TextView {

	private Drawable mTVSymble = null;

	public AppNameText(Context context) {
		super(context);

		float scale = BaseApplication.screenScale;
		// 获取应用类型标记
		this.mTVSymble = this.getResources().getDrawable(
				R.drawable.item_bitmap_tv_sign);
		// The integer product is divided by the float scale; e.g. intrinsic width 24 at scale 1.5
		// gives 48 / 1.5 = 32.
		int width = (int) (this.mTVSymble.getIntrinsicWidth() * 2 / scale);
		int height = (int) (this.mTVSymble.getIntrinsicHeight() * 2 / scale);

		// 设置 appType 标记符的大小, 为实际大小的 2 倍
		this.mTVSymble.setBounds(0, 0, width, height);
	}

	public AppNameText(Context context, AttributeSet attrs) {
		super(context, attrs);

		float scale = BaseApplication.screenScale;
		// 获取应用类型标记
		this.mTVSymble = this.getResources().getDrawable(
				R.drawable.item_bitmap_tv_sign);

		int width = (int) (this.mTVSymble.getIntrinsicWidth() * 2 / scale);
		int height = (int) (this.mTVSymble.getIntrinsicHeight() * 2 / scale);

		// 设置 appType 标记符的大小, 为实际大小的 2 倍
		this.mTVSymble.setBounds(0, 0, width, height);
	}

	public void setAppType(String type) {
		// Only the exact string "1" shows the sign; any other value clears all four compound
		// drawables. type must be non-null because equals is called on it.
		if (type.equals("1")) {
			this.setCompoundDrawables(null, null, this.mTVSymble, null);
		} else {
			this.setCompoundDrawables(null, null, null, null);
		}
	}
	
	
	/**
	 * 方法描述:设置Icon的缩放比例
	 * @param scale 缩放比例
	 */
	public void setIconScale(float scale){
		// Loads a fresh drawable so the constructor's bounds are replaced; e.g. width 24 at scale
		// 0.5 gives 12. The sign is shown here whatever the app type.
		this.mTVSymble = this.getResources().getDrawable(
				R.drawable.item_bitmap_tv_sign);
		int width = this.mTVSymble.getIntrinsicWidth();
		int height = this.mTVSymble.getIntrinsicHeight();
		// 按缩放比例设置 appType 标记符的大小
		this.mTVSymble.setBounds(0, 0, (int)(width * scale),(int)(height * scale));
		this.setCompoundDrawables(null, null, this.mTVSymble, null);
	}

}
