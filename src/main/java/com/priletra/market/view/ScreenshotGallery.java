/*
 * Scrolls one ScreenshotView horizontally and forwards the downloader, the image list and the
 * selection listener to it. showData keeps the array and passes it on only when it has entries.
 * Only the Context-only constructor hides the horizontal scrollbar.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.priletra.market.img.ImageDownloader;

/**
 * 截图展示控件
 * 
 */
public class ScreenshotGallery extends HorizontalScrollView {

	private String[] imgLists = null;

	private ScreenshotView mScreenshotView = null;

	public ScreenshotGallery(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		init();
	}

	public ScreenshotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScreenshotGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** What every constructor builds: the one screenshot view inside the gallery. */
	private void init() {
		// HorizontalScrollView can host only one direct child, so any existing child is cleared
		// before the screenshot view is added.
		removeAllViews();
		setFocusable(true);

		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mScreenshotView = new ScreenshotView(getContext());
		addView(mScreenshotView, mLayoutParams);
	}

	/**
	 * 设置显示的数据
	 * 
	 * @param imgs
	 */
	public void showData(String[] imgs) {
		imgLists = imgs;
		addScreenshot();
	}

	public void setImageDownloader(ImageDownloader downloader) {
		mScreenshotView.setImageDownloader(downloader);
	}

	private void addScreenshot() {
		// A null or empty array is ignored, leaving the screenshots already shown in place.
		if (imgLists != null && imgLists.length > 0) {
			mScreenshotView.addScreenshot(imgLists);
		}
	}

	/**
	 * Receives the screenshot view that gained or lost focus, together with the new focus state.
	 */
	public interface OnScreenshotSelectedListener {
		public void onItemSelected(View curView, boolean hasFocus);
	}

	/**
	 * 设置当前选择项变化的事件监听器
	 * 
	 * @param listener
	 * @see OnScreenshotSelectedListener
	 */
	public void setOnScreenshotSelectedListener(
			OnScreenshotSelectedListener listener) {
		mScreenshotView.setOnScreenshotSelectedListener(listener);
	}

}
