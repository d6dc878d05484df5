/*
 * A horizontal bar with a background and equal padding on all sides. It holds one
 * AppOperateHintText, which setAppType fills with a control-mode label and icon. The one- and
 * two-argument constructors create that child.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.priletra.market.R;

/**
 * 
 * <p>文件: AppOperateHint.java</p>
 * <p>描述: 应用类型提示互动(遥控、鼠标等) </p>
 */
public class AppOperateHint extends LinearLayout {

	private AppOperateHintText mHintText = null;
	

	public AppOperateHint(Context context) {
		super(context);
		// 获取应用详情内间距
		int padding = (int) this.getResources().getDimension(R.dimen.padding_lr_n);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundResource(R.drawable.app_operate_hint_bg);

		this.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mHintText = new AppOperateHintText(context);
		this.addView(mHintText, mParams);
	}

	public AppOperateHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取应用详情内间距
		int padding = (int) this.getResources().getDimension(R.dimen.padding_lr_n);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundResource(R.drawable.app_operate_hint_bg);

		this.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mHintText = new AppOperateHintText(context);
		this.addView(mHintText, mParams);
	}

	public AppOperateHint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public void setAppType(String typeStr){
		// A null type leaves the current text and icon unchanged.
		if(typeStr == null) return;
		// A non-numeric string makes parseInt throw NumberFormatException; e.g. "2" selects the
		// mouse label and icon.
		int type = Integer.parseInt(typeStr);
		switch(type){
		case 1:
			mHintText.setText(this.getContext().getString(R.string.app_controll_mode_remote));
			mHintText.setCouponDrawable(R.drawable.ic_controller_highlight);
			break;
		case 2:
			mHintText.setText(this.getContext().getString(R.string.app_controll_mode_mouse));
			mHintText.setCouponDrawable(R.drawable.ic_mouse_highlight);
			break;
		case 3:
			mHintText.setText(this.getContext().getString(R.string.app_controll_mode_joystick));
			mHintText.setCouponDrawable(R.drawable.ic_joypad_highlight);
			break;
		case 4:
			// Case 4 sets only the text, so an icon from an earlier call stays; values outside 1
			// to 4 change nothing.
			mHintText.setText(this.getContext().getString(R.string.app_controll_mode_others));
			break;
		}
		
	}
}
