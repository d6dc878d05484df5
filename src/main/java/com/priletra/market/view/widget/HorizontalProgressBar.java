/*
 * A determinate horizontal progress bar that runs from 0 to 100, starts empty and is drawn with
 * the app's download progress drawable. The two-argument constructor supplies the platform's
 * horizontal style as the default.
 */
package com.priletra.market.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.priletra.market.R;

public class HorizontalProgressBar extends ProgressBar {

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
		setProgress(0);
		setIndeterminate(false);
		setProgressDrawable(getResources().getDrawable(R.drawable.download_dialog_progressbar_style));
	}
}
