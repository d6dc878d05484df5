/*
 * Builds an app detail panel in code as a vertical stack of two rows. The first row is a
 * horizontal line of prefixed fields for rating, language, fit and official website. The second
 * row splits its space between an image switcher and a description. The constructor creates every
 * child and keeps a reference to each, so the setters work only after construction, and each
 * setter forwards its value to one child. Text size comes from 12sp multiplied by the
 * application's screen scale, and spacing comes from fixed dip values.
 */
package com.priletra.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class DetailIntroView extends LinearLayout {

	private PrefixRatingView mRatingView = null;
	private PrefixTextView mLanguageText = null;
	private PrefixTextView mMinSdkText = null;
	private PrefixTextView mWebsiteText = null;

	private CustomImgSwitcher mImgSwitcher = null;
	private TextView mDescText = null;

	public DetailIntroView(Context context, AttributeSet attr) {
		super(context, attr);
		setOrientation(LinearLayout.VERTICAL);
		float screenScale = BaseApplication.screenScale;
		// 12sp is converted to pixels for the current display and then multiplied by the global
		// screen scale; at a density of 1.5, the default font scale and a screen scale of 1.0,
		// this gives 18 pixels.
		float textSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		textSize = textSize*screenScale; 
		// 25dp left gap, applied to the intro row itself and before each field that follows the
		// rating.
		int textPaddingLeft  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				25, getResources().getDisplayMetrics());
		// 5dp, used as padding around the detail row and as the margin on each side of the gap
		// between image and text, so that gap totals 10dp.
		int descDivPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				5, getResources().getDisplayMetrics());
		
		LinearLayout.LayoutParams mLayoutParams = 
			new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		/*******************************************************************************************************
		 * 介绍部分布局
		 *******************************************************************************************************/

		LinearLayout mIntroLay = new LinearLayout(getContext());
		mIntroLay.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Because the row and the later fields share this margin, the rating starts 25dp in and
		// each later field starts 25dp after the end of the previous one.
		mLayoutParams.leftMargin = textPaddingLeft;
		addView(mIntroLay, mLayoutParams);

		mRatingView = new PrefixRatingView(getContext());
		mRatingView.setTextColor(getResources().getColor(R.color.white_opacity_50pct));
		mRatingView.setTextSize(textSize);
		// Each child gets a resource id, so it can also be found by id from outside this class.
		mRatingView.setId(R.id.app_info_item_ratingbar);
		mRatingView.setPrefix(getResources().getString(R.string.rating_end_with_colon));
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mIntroLay.addView(mRatingView, mLayoutParams);

		mLanguageText = new PrefixTextView(getContext());
		mLanguageText.setId(R.id.app_info_item_language);
		mLanguageText.setTextSize(textSize);
		mLanguageText.setPrefix(getResources().getString(R.string.language_end_with_colon));
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = textPaddingLeft;
		mIntroLay.addView(mLanguageText,mLayoutParams);

		mMinSdkText = new PrefixTextView(getContext());
		mMinSdkText.setTextSize(textSize);
		mMinSdkText.setPrefix(getResources().getString(R.string.fit_end_with_colon));
		mMinSdkText.setId(R.id.app_info_item_fit);
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = textPaddingLeft;
		mIntroLay.addView(mMinSdkText, mLayoutParams);

		mWebsiteText = new PrefixTextView(getContext());
		mWebsiteText.setTextSize(textSize);
		mWebsiteText.setId(R.id.app_info_item_offical);
		mWebsiteText.setPrefix(getResources().getString(R.string.official_website_end_with_colon));
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = textPaddingLeft;
		mIntroLay.addView(mWebsiteText,mLayoutParams);		

		/*******************************************************************************************************
		 * 图片和介绍部分布局
		 *******************************************************************************************************/

		LinearLayout mDetailLay = new LinearLayout(getContext());
		mDetailLay.setOrientation(LinearLayout.HORIZONTAL);
		mDetailLay.setGravity(Gravity.CENTER_VERTICAL);
		mDetailLay.setPadding(descDivPadding,descDivPadding,descDivPadding,descDivPadding);
		// The detail row takes the remaining width and height under the intro row.
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mDetailLay, mLayoutParams);

		mImgSwitcher = new CustomImgSwitcher(getContext());
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The image switcher and the description both use MATCH_PARENT with weight 0.5, so the
		// row's width is shared equally between them.
		mLayoutParams.weight = 0.5f;
		mLayoutParams.rightMargin = descDivPadding;
		mDetailLay.addView(mImgSwitcher, mLayoutParams);

		mDescText = new TextView(getContext());
		// The size is passed explicitly as pixels, because textSize already holds a pixel value.
		mDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mDescText.setTextColor(getResources().getColor(R.color.white_opacity_60pct));
		// Long descriptions stop at six lines and end with an ellipsis.
		mDescText.setMaxLines(6);
		mDescText.setEllipsize(TextUtils.TruncateAt.END);
		mDescText.setId(R.id.app_intro_dscrptn);
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutParams.weight = 0.5f;
		mLayoutParams.leftMargin = descDivPadding;
		mDetailLay.addView(mDescText,mLayoutParams);

	}

	public void setLanguageValue(String value) {
		mLanguageText.setValue(value);
	}
	
	public void setSdkFitValue(String value){
		mMinSdkText.setValue(value);
	}
	
	public void setWebsiteValue(String value){
		mWebsiteText.setValue(value);
	}
	
	/**
	 * The number is passed through unchanged, so its accepted range is whatever PrefixRatingView
	 * allows.
	 */
	public void setRatings(int num){
		mRatingView.setRatings(num);
	}

	public void setDescription(String desc) {
		mDescText.setText(desc);
	}

	/**
	 * The image array goes to the switcher as is.
	 */
	public void setImageDatas(String[] imgsArray) {
		mImgSwitcher.setSwitchData(imgsArray);
	}

}
