/*
 * Builds a square app tile with an icon across the top and a single-line, shadowed title at the
 * bottom. Every size comes from a dimension resource multiplied by BaseApplication.screenScale. No
 * references to the children are kept, so code that fills the tile must find the icon and title
 * through their ids.
 */
package com.priletra.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

/**
 * 
 * @ClassName: AllAppItem
 * @Description: 全部应用item自定义控件
 *
 */
public class AllAppItem extends RelativeLayout {

	public AllAppItem(Context context) {
		super(context);
		float scale = BaseApplication.screenScale;
		// padding_mv and padding_nr read the same resource. The first becomes the icon's margins
		// and the second the tile's inner padding.
		int padding_mv = (int) (getResources().getDimension(R.dimen.padding_small) * scale);
        float app_height = getResources().getDimension(R.dimen.app_title_size) * scale;
        int app_text_color = getResources().getColor(R.color.white);
        int padding_nr = (int) (getResources().getDimension(R.dimen.padding_small) * scale);

        float shaowLayerRadius = getResources().getDimension(R.dimen.shadow_layer_radius) * scale;
        float shaowLayerDx = getResources().getDimension(R.dimen.shadow_layer_dx) * scale;
        float shaowLayerDy = getResources().getDimension(R.dimen.shadow_layer_dy) * scale;
        int shadowColor = getResources().getColor(R.color.black_opacity_80pct);
		    
        this.setPadding(padding_nr, padding_nr, padding_nr, padding_nr);
        
        //应用图标
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        
        ImageIcon mItemIcon = new ImageIcon(getContext());
        mItemIcon.setId(R.id.market_app_icon);
        mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mParams.topMargin = padding_mv;
        mParams.leftMargin = padding_mv;
        mParams.rightMargin = padding_mv;
        // The icon fills the width with wrap-content height. FIT_XY stretches the image to
        // whatever box it gets instead of cropping it.
        addView(mItemIcon, mParams);
        
        //应用名称
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        
        TextView mTitle = new TextView(getContext());
        mTitle.setText("");
        mTitle.setId(R.id.market_app_title);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(app_text_color);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, app_height);
        mTitle.setShadowLayer(shaowLayerRadius, shaowLayerDx, shaowLayerDy, shadowColor);
        mParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With both rules, the title's top is pinned below the icon and its bottom to the tile's
        // bottom. It fills the gap between them, and Gravity.CENTER centres the text in it.
        mParams1.addRule(RelativeLayout.BELOW,R.id.market_app_icon);
        addView(mTitle, mParams1);
        
	}
    
	
	/**
	 * Passing the width spec for both dimensions makes the height equal the width, so the children
	 * are laid out inside a square.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按宽度测量，保持正方形
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
