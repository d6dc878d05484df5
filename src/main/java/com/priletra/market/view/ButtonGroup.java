/*
 * Lays out a horizontal row with a download button, a related-apps button and an uninstall button
 * that starts hidden, each with the same left margin. The two visible buttons share one kind of
 * focus listener, which stores the focused button's hit rect in mRect, enlarged by margin_sl on
 * every side. dispatchDraw paints btn_dl_focused_bg over that rect after the children. Because all
 * listeners write to the single mRect, at most one highlight is drawn.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

/**
 * 
 * <p>文件: ButtonGroup.java</p>
 * <p>描述: app 运行 关联 卸载的 按钮 Group </p>
 */
public class ButtonGroup extends LinearLayout {

	private DownloadButton mDButton = null;
	private Button mRelatedBtn = null;
	private Button mUninstallBtn = null;

	private Drawable mFcsDrawable = null;
	private Rect mRect = null;
	private int mFocusLeft = 0;
	private int mFocusTop = 0;
	

	public ButtonGroup(Context context) {
		super(context);

		float scale = BaseApplication.screenScale;
		int marginLeft = (int) (this.getResources().getDimension(R.dimen.margin_xxlarge) * scale);
		int padding = (int) (this.getResources().getDimension(R.dimen.padding_normal) * scale);
		float textSize = this.getResources().getDimension(R.dimen.text_size_sl) * scale;
		int textColor = this.getResources().getColor(R.color.white_opacity_80pct);

		// 显示 focus 内容的声明.
		this.mFcsDrawable = this.getResources().getDrawable(R.drawable.btn_dl_focused_bg);
		// Empty until a button gains focus, so no highlight is drawn at first.
		this.mRect = new Rect();
		// The horizontal and vertical outsets come from the same resource, so the highlight grows
		// equally on all sides.
		this.mFocusLeft = (int) (this.getResources().getDimension(R.dimen.margin_sl) * scale);
		this.mFocusTop = (int) (this.getResources().getDimension(R.dimen.margin_sl) * scale);
		this.setPadding(padding, padding, padding, padding);

		this.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDButton = new DownloadButton(getContext());
		mDButton.setId(R.id.market_app_run);
		mDButton.setGravity(Gravity.CENTER);
		mDButton.setText(getResources().getString(R.string.download));
		mDButton.setTextColor(textColor);
		mDButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mDButton.setFocusableInTouchMode(true);
		// Each button gets its own listener instance, but all of them update the shared mRect.
		mDButton.setOnFocusChangeListener(new myFocusListener1());
		mParams.leftMargin = marginLeft;
		addView(mDButton, mParams);

		mRelatedBtn = new Button(getContext());
		mRelatedBtn.setBackgroundResource(R.drawable.btn_selector);
		mRelatedBtn.setGravity(Gravity.CENTER);
		mRelatedBtn.setText(getResources().getString(R.string.related_apps));
		mRelatedBtn.setTextColor(textColor);
		mRelatedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mRelatedBtn.setId(R.id.market_app_related);
		mRelatedBtn.setFocusableInTouchMode(true);
		mRelatedBtn.setOnFocusChangeListener(new myFocusListener1());
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams1.leftMargin = marginLeft;
		addView(mRelatedBtn, mParams1);

		mUninstallBtn = new Button(getContext());
		// Hidden and given no focus listener, so it never shows the highlight.
		mUninstallBtn.setVisibility(View.GONE);
		mUninstallBtn.setGravity(Gravity.CENTER);
		mUninstallBtn.setId(R.id.market_app_uninstall);
		mUninstallBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mUninstallBtn.setTextColor(textColor);
		mUninstallBtn.setText(getResources().getString(R.string.market_app_remove));
		LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2.leftMargin = marginLeft;
		addView(mUninstallBtn, mParams2);

	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the highlight is painted on top of the buttons.
		super.dispatchDraw(canvas);
		// 绘制焦点效果
		if (null != this.mRect && !this.mRect.isEmpty()) {
			this.mFcsDrawable.setBounds(this.mRect);
			this.mFcsDrawable.draw(canvas);
		}
	}
	
	
	class myFocusListener1 implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mRect = new Rect();
				// Parent coordinates from getHitRect; e.g. (40,10,200,70) with outset 8 becomes
				// (32,2,208,78).
				v.getHitRect(mRect);
				mRect.left -= mFocusLeft;
				mRect.right += mFocusLeft;
				mRect.top -= mFocusTop;
				mRect.bottom += mFocusTop;
				invalidate();
			} else {
				mRect.setEmpty();
				// Setting mRect to null stops drawing until a button gains focus again.
				mRect = null;
				invalidate();
			}
		}
	};
}
