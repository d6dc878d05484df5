/*
 * Shows a stretched full-size image with left and right arrow buttons overlaid at the vertical
 * centre, stepping through an array of image sources. The buttons and setSwitchData share
 * mCurrentIndex, and each change loads the image at that index through the ImageDownloader. Moving
 * right wraps past the end back to the first image, while moving left stops at the first image.
 */
package com.priletra.market.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priletra.market.R;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;

public class CustomImgSwitcher extends RelativeLayout {

	private ImageDownloader mDownloader = null;
	
	private ImageView mCurrentImg = null;
	
	private ImageButton mLeftBtn = null;
	private ImageButton mRightBnt = null;
	
	/**
	 * Null until setSwitchData gets a non-empty array, and both buttons do nothing until then.
	 */
	private String[] mImgsData = null;
	
	private int mCurrentIndex = 0;
	
	public CustomImgSwitcher(Context context) {
		super(context);
		mDownloader = ImageDownloadFactory.createImageDownloader();
		
		setBackgroundResource(R.color.black_opacity_10pct);
		
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mCurrentImg = new ImageView(getContext());
		// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
		mCurrentImg.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mCurrentImg, mParams);
		
		mLeftBtn = new ImageButton(getContext());
		mLeftBtn.setImageResource(R.drawable.market_arrow_left);
		mLeftBtn.setBackgroundResource(R.drawable.download_selector);
		RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams1.addRule(CENTER_VERTICAL);
		mParams1.addRule(ALIGN_PARENT_LEFT);
		addView(mLeftBtn, mParams1);
		
		mRightBnt = new ImageButton(getContext());
		mRightBnt.setImageResource(R.drawable.market_arrow_right);
		mRightBnt.setBackgroundResource(R.drawable.download_selector);
		RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2.addRule(ALIGN_PARENT_RIGHT);
		mParams2.addRule(CENTER_VERTICAL);
		addView(mRightBnt, mParams2);
		
		mLeftBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mImgsData != null && mImgsData.length != 0){
                    --mCurrentIndex;
                    // Java's % keeps the dividend's sign: from index 0, -1 % n is -1, which resets
                    // to 0 without reloading, so left does not wrap. From 2 with n = 3, it goes to
                    // 1 and that image is shown.
                    mCurrentIndex = mCurrentIndex % mImgsData.length;
                    if(mCurrentIndex < 0)
                    	mCurrentIndex = 0;
                    else
                    	showImg();
                    
                }
			}
		});
		
		mRightBnt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mImgsData != null && mImgsData.length != 0){
                    ++mCurrentIndex;
                    // Right wraps: with 3 images, index 2 becomes 3 % 3 = 0.
                    mCurrentIndex = mCurrentIndex % mImgsData.length;
                    
                    showImg();
                    
                }
			}
		});
	}
	
	/**
	 * Null or empty arrays are ignored and the previous images stay.
	 */
	public void setSwitchData(String[] imgs){
		if(imgs != null && imgs.length != 0){
			mImgsData = imgs;
			// New data is shown starting from the current index, kept inside the new array.
			mCurrentIndex = mCurrentIndex % mImgsData.length;
			mDownloader.DisplayImage(mImgsData[mCurrentIndex], mCurrentImg);
			
		}
	}
	
	/**
	 * Callers check that mImgsData is non-empty before calling.
	 */
	private void showImg(){
		mDownloader.DisplayImage(mImgsData[mCurrentIndex], mCurrentImg);
	}
}
