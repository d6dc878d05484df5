/*
 * Shows one fixed-size focusable ImageView per screenshot URL, with blank spacer TextViews between
 * them, and loads each image through the ImageDownloader, so setImageDownloader must come first.
 * Each image's focus listener forwards the event to the gallery listener. It also keeps the
 * focused image's bounds, grown by mFocusLeft on every side, in mRect. dispatchDraw paints the
 * focus drawable over that rectangle after drawing the children.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;
import com.priletra.market.img.ImageDownloader;

/**
 * 图片显示控件，显示截图列表
 * 
 */
public class ScreenshotView extends LinearLayout {

	private int mShotItemWidth = 0;
	private int mShotItemHeight = 0;
	private ScreenshotGallery.OnScreenshotSelectedListener mListener;
	private ImageDownloader mDownloader = null;
	private int margin = 0;

	private Drawable mFcsDrawable = null;
	private Rect mRect = null;
	private int mFocusLeft = 0;

	public ScreenshotView(Context context) {
		super(context);

		setFocusable(true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		int[] galaryParams = getResources().getIntArray(
				R.array.gallery_img_layout_params);
		float scale = BaseApplication.screenScale;
		// The item size comes from an integer array divided by the screen scale, while the spacer
		// margin below is multiplied by it.
		mShotItemWidth = (int) (galaryParams[0] / scale);
		mShotItemHeight = (int) (galaryParams[1] / scale);
		margin = (int) (getResources()
				.getDimension(R.dimen.margin_xs) * scale);
		
		mFcsDrawable = getResources().getDrawable(R.drawable.market_focus_bg);
		mRect = new Rect();
		mFocusLeft = (int) (getResources().getDimension(
				R.dimen.margin_ls) * scale);
	}

	public void addScreenshot(String[] screenshots) {
		removeAllViews();
		LayoutParams mParams = new LayoutParams(mShotItemWidth,
				mShotItemHeight);
		if (screenshots != null) {
			for (int i = 0; i < screenshots.length; i++) {
				
				// An empty URL ends the method at once, so later URLs are skipped and the spacer
				// after the previous image is not removed.
				if(screenshots[i].equals(""))
					return;
				
				ImageView mItem = getItemView(screenshots[i]);
				mDownloader.DisplayImage(screenshots[i], mItem);
				// One params object is shared by every image, giving each the same fixed width and
				// height.
				mParams.gravity = Gravity.CENTER;
				
				mItem.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
	                    if (mListener != null) {
	                        mListener.onItemSelected(v, hasFocus);
	                    }
	                    if(hasFocus)
	                    {
	                    	// Example: an image spanning 0 to 300 horizontally with mFocusLeft 10
	                    	// gives a focus rectangle from -10 to 310, so the frame surrounds the
	                    	// image.
	                    	mRect = new Rect();
	                    	v.getHitRect(mRect);
	                    	mRect.left -= mFocusLeft;
	                    	mRect.top -= mFocusLeft;
	                    	mRect.right += mFocusLeft;
	                    	mRect.bottom += mFocusLeft;
	                    }
	                    else
	                    {
	                    	mRect.setEmpty();
	                    	// Setting the rectangle to null makes dispatchDraw skip the frame
	                    	// until another image gains focus.
	                    	mRect = null;
	                    	invalidate();
	                    }
					}
				});
				
				addView(mItem, mParams);
				
				// A blank TextView of width margin follows each image to space the items.
				TextView spaceText = new TextView(getContext());
				spaceText.setWidth(margin);
				
				addView(spaceText);
			}
			
			int lastIndex = getChildCount() - 1;
			// Removing the final spacer leaves spacers only between images.
			removeViewAt(lastIndex);
		}
	}

	private ImageView getItemView(String url) {
		ImageView mImg = new ImageView(getContext());
		// A translucent colour fills the image until the downloader supplies the screenshot.
		mImg.setImageResource(R.color.white_opacity_10pct);
		mImg.setFocusable(true);
    	mImg.setClickable(true);
    	mImg.setFocusableInTouchMode(true);
    	
    	// FIT_XY stretches each screenshot to the fixed item size, ignoring its aspect ratio.
    	mImg.setScaleType(ImageView.ScaleType.FIT_XY);

		return mImg;
	}

	public void setOnScreenshotSelectedListener(ScreenshotGallery.OnScreenshotSelectedListener listener) {
        mListener = listener;
    }
	
	public void setImageDownloader(ImageDownloader downloader) {
		mDownloader = downloader;
	}
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    	
    	// The frame is drawn after the children so it overlays the focused screenshot.
    	if(mRect != null && !mRect.isEmpty())
        {
	        mFcsDrawable.setBounds(mRect);
	        mFcsDrawable.draw(canvas);
        }
    }

}
