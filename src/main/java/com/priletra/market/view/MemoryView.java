/*
 * Draws a faint full ring as the track and a white arc over it for the progress. setProgress
 * stores the value as given, and invalidate() schedules the redraw.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priletra.market.R;

/**
 * A ring filled clockwise to the progress, 0 to 100.
 */
public class MemoryView extends View {

	private int progress = 0;
	private Paint mPaint = null;
	private RectF mRect = null;
	private int mTrackColor;
	private int mProgressColor;

	public MemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(20);
		mRect = new RectF();
		mTrackColor = getResources().getColor(R.color.white_opacity_20pct);
		mProgressColor = getResources().getColor(R.color.white);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the 20-pixel stroke inside the view: a 200x200 view
		// draws on the rectangle from 10 to 190.
		float half = mPaint.getStrokeWidth() / 2;
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		mPaint.setColor(mTrackColor);
		canvas.drawArc(mRect, 0, 360, false, mPaint);
		mPaint.setColor(mProgressColor);
		// The arc starts at -90, the top, and sweeps clockwise: progress 25 gives 90 degrees, a
		// quarter ring.
		canvas.drawArc(mRect, -90, 360 * progress / 100f, false, mPaint);
	}
}
