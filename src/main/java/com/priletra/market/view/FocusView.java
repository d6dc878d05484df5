/*
 * Overlay view that draws one focus drawable around a rectangle given in this view's coordinates,
 * on top of anything drawn before it. setLayoutRect stores the rectangle grown by 5 pixels on each
 * side and redraws; clearFocusable empties it. Nothing is drawn until both a drawable and a
 * non-empty rectangle are set.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * focus 控制层,目前只用来绘制focus
 * 
 */
public class FocusView extends View {

	private Rect mLayoutRect = null;

	private Drawable mFocusDrawable = null;

	private static final int EXTENTION_SIZE = 5;

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutRect = new Rect();
	}

	/**
	 * 清除当前focus盘
	 */
	public final void clearFocusable() {
		mLayoutRect.setEmpty();
		this.invalidate();
	}

	/**
	 * 根据资源id 设置focus图片
	 * 
	 * @param id
	 *            资源id
	 */
	public void setFocusDrawable(int id) {
		// Changing the drawable does not invalidate the view; the new one appears at the next
		// redraw, for example after setLayoutRect.
		mFocusDrawable = getResources().getDrawable(id);
	}

	/**
	 * 根据bitimage 设置focus图片
	 * 
	 * @param bitimage
	 */
	public void setFocusDrawable(Bitmap bitimage) {
		// A null bitmap is ignored and the previous drawable is kept.
		if(bitimage!=null){
			BitmapDrawable bd = new BitmapDrawable(bitimage);
			mFocusDrawable = bd;
		}
	}

	public void setFocusDrawable(Drawable drawable){
		mFocusDrawable = drawable;
	}
	/**
	 * 输入当前focus view
	 * 
	 * @param rect
	 */
	public void setLayoutRect(Rect rect) {
		// For example, a rectangle of (10, 10, 110, 60) is stored as (5, 5, 115, 65).
		mLayoutRect.left = rect.left - EXTENTION_SIZE;
		mLayoutRect.top = rect.top - EXTENTION_SIZE;
		mLayoutRect.right = rect.right + EXTENTION_SIZE;
		mLayoutRect.bottom = rect.bottom + EXTENTION_SIZE;
		invalidate();
	}

	@Override
	public void computeScroll() {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFocusDrawable != null && !mLayoutRect.isEmpty()) {
			mFocusDrawable.setBounds(mLayoutRect);
			mFocusDrawable.draw(canvas);
		}
	}

}
