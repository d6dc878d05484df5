/*
 * Builds one list row for an app in code: an icon at the left, a single-line white title beside
 * it, and three labelled lines under the title for release time, category and download count. A
 * progress overlay covers the padded content area and starts invisible. An update sign sits at the
 * top-left corner and starts gone. The constructor places every child with RelativeLayout rules
 * keyed on view ids, so each id must be set before a later sibling refers to it. The setters pass
 * text, type and visibility on to the children the constructor created.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class UpdateAppItem extends RelativeLayout {
	
	private ImageView mIconImg = null;
	
	private RelativeLayout.LayoutParams mParams = null;
	
	private ImageView mDlImg = null;
	
	private AppNameText mNameText = null;
	
	private PrefixTextView mTimeText = null;
	
	private PrefixTextView mCategoryText = null;
	
	private PrefixTextView mDlTimesText = null;
	private ProgressView mProgressView = null;
	
	/**
	 * Static, so each construction recomputes it and all instances share the value from the most
	 * recent one; the icon's width and height both use it.
	 */
	private static int ICON_SIZE = 0;
	
	private int padding = 0;
	
	private float textSizeNormal = 0;
	
	public UpdateAppItem(Context context) {
		super(context);
		// Must run before the content padding and the overlay margins are set, because both read
		// padding, which is zero until this call.
		initPading();
		
		ICON_SIZE = (int) (this.getResources().getDimension(R.dimen.app_icon_width) * BaseApplication.screenScale);
		textSizeNormal = this.getResources().getDimension(R.dimen.app_title_size) * BaseApplication.screenScale;
		 int margin = (int) (getResources().getDimension(R.dimen.margin_normal) * BaseApplication.screenScale);
		this.setBackgroundResource(R.drawable.selector_all_list_item_lay);
		RelativeLayout mContentView = new RelativeLayout(this.getContext());
		mContentView.setPadding(padding, padding, padding, padding);
		mContentView.setId(R.id.content);
		// mParams gets a new object before each child is added, because addView keeps the params
		// instance it is given. Changing a shared one would also change the size and rules of a
		// child that was already added.
		mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		{
			mIconImg = new ImageView(this.getContext());
			mIconImg.setScaleType(ScaleType.FIT_XY);
			mIconImg.setId(R.id.market_app_icon);
			mIconImg.setImageResource(R.drawable.default_icon);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mParams.width = ICON_SIZE;
			mParams.height = ICON_SIZE;
			mContentView.addView(mIconImg, mParams);
		}
		
		{
			mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mNameText = new AppNameText(this.getContext());
			mNameText.setTextColor(Color.WHITE);
			mNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
			mNameText.setEllipsize(TruncateAt.END);
			mNameText.setSingleLine();
			mNameText.setAppType("1");
			mNameText.setId(R.id.market_app_title);
			// The MATCH_PARENT width plus this left margin makes the single-line title fill the
			// space to the right of the icon. Text that is too long is cut with an ellipsis at its
			// end.
			mParams.leftMargin = margin;
			mParams.addRule(RelativeLayout.RIGHT_OF, R.id.market_app_icon);
			mParams.addRule(RelativeLayout.ALIGN_TOP, R.id.market_app_icon);
			
			mContentView.addView(mNameText, mParams);
		}
		
		{
			mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTimeText = new PrefixTextView(this.getContext());
			mTimeText.setPrefix(this.getResources().getString(R.string.release_time_end_with_colon));
			mTimeText.setId(R.id.market_app_update_time);
			mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
			mParams.addRule(RelativeLayout.BELOW, R.id.market_app_title);
			mParams.topMargin = margin / 2;
			mContentView.addView(mTimeText, mParams);
		}
		
		{
			mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mCategoryText = new PrefixTextView(this.getContext());
			mCategoryText.setPrefix(this.getResources().getString(R.string.category_end_with_colon));
			mCategoryText.setId(R.id.market_app_category);
			mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
			mParams.addRule(RelativeLayout.BELOW, R.id.market_app_update_time);
			mParams.topMargin = margin / 2;
			mContentView.addView(mCategoryText, mParams);
		}
		
		
		{
			// Unlike the time and category lines, this line gets no top margin, so it sits
			// directly under the category line.
			mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDlTimesText = new PrefixTextView(this.getContext());
			mDlTimesText.setPrefix(this.getResources().getString(R.string.download_end_with_colon));
			mDlTimesText.setId(R.id.market_app_dltimes);
			mParams.addRule(RelativeLayout.BELOW, R.id.market_app_category);
			mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
			mContentView.addView(mDlTimesText, mParams);
		}
		
		mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mContentView, mParams);
		
		mProgressView = new ProgressView(getContext());
		mProgressView.setId(R.id.progress);
		// Aligning all four edges to the content view and insetting by padding makes the overlay
		// cover exactly the area inside the content's padding. It is added after the content, so
		// it draws above it.
		mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.content);
        mParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.content);
        mParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content);
        mParams.addRule(RelativeLayout.ALIGN_TOP, R.id.content);
		mParams.setMargins(padding, padding, padding, padding);
		this.addView(mProgressView, mParams);
		
		// The update sign: setDownloadFlag shows it, and it is found by R.id.market_item_update_icon.
		ImageView v = new ImageView(this.getContext());
		mDlImg = v;
		v.setScaleType(ScaleType.FIT_START);
		v.setId(R.id.market_item_update_icon);
		v.setVisibility(View.GONE);
		v.setImageResource(R.drawable.item_up_sign_bitmap_can_update);
		
		// Added last, so it draws above both the content and the overlay, pinned to the item's own
		// top-left corner rather than inside the padded content.
		mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.addView(v, mParams);
		mProgressView.setVisibility(View.INVISIBLE);
	}
	
	private void initPading(){
		padding = (int) (this.getResources().getDimension(R.dimen.item_padding) * BaseApplication.screenScale);
	}
	
	public ImageView getImageIcon(){
		return mIconImg;
	}
	
	public void setTitle(String title){
		mNameText.setText(title);
	}
	
	public void setAppType(String type){
		mNameText.setAppType(type);
	}
	
	public void setCateory(String prefix, String value){
		mCategoryText.setPrefix(prefix);
		mCategoryText.setValue(value);
	}
	
	/**
	 * Changes only the prefix; the value shown after it stays as it was.
	 */
	public void setCateory(String prefix){
		mCategoryText.setPrefix(prefix);
	}
	
	public void setDownloadTimes(String prefix, String value){
		mDlTimesText.setPrefix(prefix);
		mDlTimesText.setValue(value);
	}
	
	
	/**
	 * The given text replaces the prefix only; the value is left unchanged.
	 */
	public void setDownloadTimes(String times){
		mDlTimesText.setPrefix(times);
	}
	
	public void setUpdateTime(String prefix, String value){
		mTimeText.setPrefix(prefix);
		mTimeText.setValue(value);
	}
	
	public void setDownloadFlag(boolean isShow){
		if(isShow){
			mDlImg.setVisibility(View.VISIBLE);
		} else {
			mDlImg.setVisibility(View.GONE);
		}
	}
	
	public ProgressView getProgressView(){
		return this.mProgressView;
	}
	
	/**
	 * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE and
	 * hands it to the overlay.
	 */
	public void setProgressVisible(int view){
		mProgressView.setVisibility(view);
	}
}
