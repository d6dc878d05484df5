/*
 * Horizontal, centered list row built in code with a selector background, an icon and a text
 * label. Both children get fixed ids (market_app_icon and title) so code holding the row can look
 * them up. The icon starts GONE and takes no space until made visible. Text size and padding are
 * dimension resources multiplied by the screen scale.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class HomeListItem extends LinearLayout {
	public HomeListItem(Context context) {
		super(context);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.selector_directory_category_item);

		float screenScale = BaseApplication.screenScale;
		
		float textSize = getResources().getDimension(R.dimen.text_size_st)*screenScale;
		int textColor = getResources().getColor(R.color.white_opacity_70pct);
		int padding = (int) (getResources().getDimension(R.dimen.padding_normal)*screenScale);
		setPadding(padding, padding, padding, padding);
		
		ImageView mIcon = new ImageView(getContext());
		mIcon.setScaleType(ScaleType.FIT_CENTER);
		mIcon.setId(R.id.market_app_icon);
		mIcon.setVisibility(View.GONE);
		addView(mIcon);

		TextView mText = new TextView(getContext());
		mText.setId(R.id.title);
		mText.setTextColor(textColor);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addView(mText);

	}
}
