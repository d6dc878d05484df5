/*
 * Builds one row of an app list. A fixed-size, bordered icon sits on the left, and to its right a
 * single-line name, a category line, a download-count line and a rating bar are stacked. The
 * category and download labels are set from string resources in the constructor, so later
 * one-argument calls change only the values. The rating bar keeps its space but stays hidden until
 * setRatingBarNum is called.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class AppInfoItem extends RelativeLayout {
    
    /**
     * 宝贝图标
     */
    private ImageView mIconImg = null;
    
    /**
     * 宝贝名称
     */
    private AppNameText mNameText = null;
    
    /**
     * 分类
     */
    private PrefixTextView mCategoryText = null;
    
    /**
     * 下载数
     */
    private PrefixTextView mDlTimesText = null;
    
    /**
     * 评分条
     */
    private CustomRatingBar mRatingBar = null;
    
    /**
     * Used as a scratch reference. A new LayoutParams object is assigned before each child is
     * added, so no two children share one.
     */
    private LayoutParams mParams = null;
    
    private int textColor = 0;
    private int padding = 0;
    private float textSizeNormal = 0f;
    private float textSizeSmall = 0f;
    
    /**
     * Static, yet recomputed by every constructor, so rows built with the same resources and scale
     * all see the same value.
     */
    private static int ICON_SIZE = 0;
    
    private float scale = 1.0f;
    
    public AppInfoItem(Context context) {
        super(context);
        
        scale = BaseApplication.screenScale;
        padding =  (int) (getResources().getDimension(R.dimen.padding_lr_n) * scale);
        ICON_SIZE = (int) (getResources().getDimension(R.dimen.app_icon_width) * scale);
        textSizeNormal = getResources().getDimension(R.dimen.text_size_st) * scale;
        textSizeSmall = getResources().getDimension(R.dimen.text_size_def) * scale;
        textColor = getResources().getColor(R.color.white_opacity_70pct);
        int margin = (int) (getResources().getDimension(R.dimen.margin_xs) * scale);

        this.setBackgroundResource(R.drawable.selector_all_list_item_lay);
        this.setPadding(padding, padding, padding, padding);
        //app icon
        mParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mIconImg = new ImageView(context);
        mIconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mIconImg.setId(R.id.market_app_icon);
        mIconImg.setImageResource(R.drawable.default_icon);
        mIconImg.setBackgroundResource(R.drawable.icon_border);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Width and height override the wrap-content values passed above, giving a square icon of
        // ICON_SIZE pixels.
        mParams.width = ICON_SIZE;
        mParams.height = ICON_SIZE;
        addView(mIconImg, mParams);
        
        //名称
        mParams = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mNameText = new AppNameText(getContext());
        mNameText.setTextColor(Color.WHITE);
        mNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        mNameText.setEllipsize(TextUtils.TruncateAt.END);
        mNameText.setSingleLine();
        mNameText.setId(R.id.market_app_title);
        // The name fills the width to the right of the icon and is cut with an ellipsis, so a long
        // name stays on one line.
        mParams.leftMargin = margin;
        mParams.addRule(RelativeLayout.RIGHT_OF,R.id.market_app_icon);
        addView(mNameText, mParams);
        
        //分类
        mParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                
        mCategoryText = new PrefixTextView(getContext());
        // The label is set once here, and setCateory(String) later changes only the value.
        mCategoryText.setPrefix(getResources().getString(R.string.category_end_with_colon));
        mCategoryText.setId(R.id.market_app_category);
        mParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.market_app_title);
        mParams.addRule(RelativeLayout.BELOW,R.id.market_app_title);
        mParams.topMargin = margin / 2;
        addView(mCategoryText, mParams);
        
        mParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        
        //下载数量
        mDlTimesText = new PrefixTextView(getContext());
        mDlTimesText.setPrefix(getResources().getString(R.string.download_end_with_colon));
        mDlTimesText.setId(R.id.market_app_dltimes);
        // Download count sits under category and shares its left edge, which in turn follows the
        // name's left edge.
        mParams.addRule(RelativeLayout.BELOW,R.id.market_app_category);
        mParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.market_app_category);
        addView(mDlTimesText, mParams);

        //评分条
        mParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRatingBar = new CustomRatingBar(getContext());
        mRatingBar.setRating(0);
        mRatingBar.setId(R.id.app_info_item_ratingbar);
        mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
        // The rating bar is kept below the download count, so it sits under the text rows at its
        // own height.
        mParams.addRule(RelativeLayout.BELOW, R.id.market_app_dltimes);
        
        // INVISIBLE rather than GONE, so the row reserves the bar's height even before a rating is
        // shown.
        mRatingBar.setVisibility(View.INVISIBLE);
        addView(mRatingBar,mParams);
        
    }

    /**
     * Exposes the icon view so callers can load an image into it. It shows the default icon until
     * then.
     */
    public ImageView getImageIcon() {
    	return mIconImg;
    }
    
    public void setTitle(String name) {
        mNameText.setText(name);
    }
    
    public void setAppType(String type) {
    	mNameText.setAppType(type);
    }
    
    
    
    /**
     * Replaces both label and value in one call.
     */
    public void setCateory(String prefix,String cate) {
    	mCategoryText.setText(prefix, cate);
    }
    
    /**
     * This one-argument form sets the value and keeps the prefix.
     */
    public void setCateory(String cate) {
    	mCategoryText.setValue(cate);
    }
    
    public void setDownloadTimes(String prefix,String times) {
    	mDlTimesText.setPrefix(prefix);
    	mDlTimesText.setValue(times);
    }
    
    /**
     * Like setCateory(String), this sets the value and keeps the prefix.
     */
    public void setDownloadTimes(String times) {
    	mDlTimesText.setValue(times);
    }
    
    /**
     * The first call makes the bar visible, and it stays visible because nothing in this class
     * hides it again.
     */
    public void setRatingBarNum(int num) {
        mRatingBar.setVisibility(View.VISIBLE);
        mRatingBar.setRating(num);
    }
}
