/*
 * Shows a percentage label in green and fills a translucent white band up from the bottom in
 * proportion to the current progress. setProgress stores the value, rewrites the label and
 * invalidates. dispatchDraw then draws the children first and paints the band over them, so the
 * band overlays the label.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class ProgressView extends LinearLayout {
	private TextView mProgressText = null;
	private int progress = 0;

	private Paint mPaint = null;
	private Rect mRect = null;

	public ProgressView(Context context) {
		super(context);
		float scale = BaseApplication.screenScale;
		// The dimension resource is multiplied by the app-wide screen scale and then applied in
		// raw pixels below, so it is not converted a second time.
		float textSizeNormal = getResources().getDimension(R.dimen.text_size_sl) * scale;
		
		mProgressText = new TextView(getContext());
		mProgressText.setId(R.id.market_download_text);
		mProgressText.setTextColor(Color.GREEN);
		mProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
		mProgressText.setGravity(Gravity.CENTER);
		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mParams.gravity = Gravity.CENTER;
		addView(mProgressText, mParams);
		mProgressText.setText(progress + "%");
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.white_opacity_20pct));
		mRect = new Rect();
	}

	public void setProgress(int progress) {
		mProgressText.setText(progress + "%");
		this.progress = progress;
		// Invalidating reruns dispatchDraw, which is the only place the band height is recomputed.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the translucent rectangle is painted on top of the label.
		super.dispatchDraw(canvas);
		mRect.left = 0;
		mRect.right = getWidth();
		mRect.bottom = getHeight();
		// The top edge moves up by progress percent of the height; with height 200 and progress 25
		// the top is 200 - 50 = 150, covering the bottom quarter, while progress 0 gives an empty
		// rectangle.
		mRect.top = (int) (getHeight() - getHeight() * 1f / 100 * progress);
		canvas.drawRect(mRect, mPaint);
	}

}
