/*
 * Lays out the header of an app's detail view. An icon sits at the top left with the name beside
 * it, and version, size, category, download count and release time are prefixed text rows chained
 * to the name through RelativeLayout rules. An operation hint sits on the right. The constructor
 * builds every child once, and the setters afterwards only change content. setImageDownloader must
 * run before setAppIcon, because the icon is loaded through that downloader.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;
import com.priletra.market.img.ImageDownloader;

/**
 * 
 * @ClassName: AppBasicInfo
 * @Description: 应用基本信息内容部分
 *
 */
public class AppBasicInfo extends RelativeLayout {
	
	 /**
     * 宝贝图标
     */
	private ImageView mAppIcon = null;
	
	/**
     * 宝贝名称
     */
    private AppNameText mAppNameText = null;
    
    /**
     * 用来容纳按钮的viewgroup
     */
    private ButtonGroup mButtonGroup = null;
    
    /**
     *  应用的操作提示
     */
    private AppOperateHint mAppOperateHint = null;
    
    /**
     * Null until setImageDownloader supplies one.
     */
    private ImageDownloader mDownloader = null;
    
    /**
     * 版本
     */
    private PrefixTextView mVersionText = null;
    
    /**
     * 大小
     */
    private PrefixTextView mSizeText = null;
    
    /**
     * 分类
     */
    private PrefixTextView mCategoryText = null;
    
    /**
     * 下载次数
     */
    private PrefixTextView mDownloadText = null;
    
    /**
     * 发布时间
     */
    private PrefixTextView mReleaseText = null;
    
	/**
	 * The two-argument constructor lets the view be inflated from an XML layout.
	 */
	public AppBasicInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scale = BaseApplication.screenScale;
        // Unlike the other sizes, the icon size is divided by screenScale. For example, 120 with
        // scale = 1.5 gives 80.
        int mIconSize = (int) (getResources().getInteger(R.integer.appinfo_icon_size) / scale);
        int margin_xl = (int) (getResources().getDimension(R.dimen.margin_xlarge) * scale);
        float app_name_size = getResources().getDimension(R.dimen.text_size_xs) * scale;
        // 12sp is converted to pixels for this display, then multiplied by screenScale like the
        // other sizes.
        float app_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()) * scale ;
        int app_text_color = getResources().getColor(R.color.white_opacity_80pct);
        
        int drawable_padding = (int) (getResources().getDimension(R.dimen.margin_nr) * scale);
        int layout_space = (int) (getResources().getDimension(R.dimen.margin_xs) * scale);
        
		//应用图标
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                mIconSize,mIconSize);
        
        mAppIcon = new ImageIcon(getContext());
        mAppIcon.setId(R.id.market_app_icon);
        // Shows the default icon until setAppIcon replaces it.
        mAppIcon.setImageResource(R.drawable.default_icon);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mParams.leftMargin = margin_xl;
        addView(mAppIcon, mParams);
        
        //名称
        mAppNameText = new AppNameText(getContext());
        mAppNameText.setText("app name");
        mAppNameText.setId(R.id.market_app_title);
        mAppNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app_name_size);
        mAppNameText.setTextColor(app_text_color);
        // The shadow radius and offsets are raw numbers and are not multiplied by screenScale like
        // the sizes above.
        mAppNameText.setShadowLayer(4, 3, 3, getResources().getColor(R.color.black_opacity_50pct));
        mAppNameText.setCompoundDrawablePadding(drawable_padding);
        
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The name's top is level with the icon's top. The rows below position themselves from the
        // name's id, so changing that id breaks the whole chain.
        mParams1.addRule(RelativeLayout.RIGHT_OF,R.id.market_app_icon);
        mParams1.addRule(RelativeLayout.ALIGN_TOP,R.id.market_app_icon);
        mParams1.leftMargin = layout_space;
        addView(mAppNameText, mParams1);
        
        
        //版本
        mVersionText = new PrefixTextView(getContext());
        mVersionText.setId(R.id.market_app_version);
        mVersionText.setTextSize(app_size);
        
        RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Version continues the name's line and shares its bottom edge.
        mParams2.addRule(RelativeLayout.RIGHT_OF, R.id.market_app_title);
        mParams2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.market_app_title);
        mParams2.leftMargin = margin_xl;
        addView(mVersionText, mParams2);
        
        //大小
        mSizeText = new PrefixTextView(getContext());
        mSizeText.setTextSize(app_size);
        mSizeText.setId(R.id.market_app_size);
        RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Size starts a second row under the name, left-aligned with it, and category follows on
        // the same row.
        mParams3.addRule(RelativeLayout.ALIGN_LEFT,R.id.market_app_title);
        mParams3.addRule(RelativeLayout.BELOW, R.id.market_app_title);
        // Rows are separated by half of margin_xl, while items on one row are a full margin_xl
        // apart.
        mParams3.topMargin = margin_xl / 2;
        addView(mSizeText, mParams3);
        
        //分类
        mCategoryText = new PrefixTextView(getContext());
        mCategoryText.setId(R.id.market_app_category);
        mCategoryText.setTextSize(app_size);
        RelativeLayout.LayoutParams mParams4 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mParams4.addRule(RelativeLayout.RIGHT_OF, R.id.market_app_size);
        mParams4.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.market_app_size);
        mParams4.leftMargin = margin_xl;
        addView(mCategoryText, mParams4);
        
        //下载次数
        mDownloadText = new PrefixTextView(getContext());
        mDownloadText.setId(R.id.market_app_dltimes);
        mDownloadText.setTextSize(app_size);
        RelativeLayout.LayoutParams mParams5 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Download count starts a third row under size, and release time follows it on that row.
        mParams5.addRule(RelativeLayout.BELOW, R.id.market_app_size);
        mParams5.addRule(RelativeLayout.ALIGN_LEFT,R.id.market_app_size);
        mParams5.topMargin = margin_xl / 2;
        addView(mDownloadText, mParams5);
        
        //发布时间
        mReleaseText = new PrefixTextView(getContext());
        // Release time gets no id because no other child is positioned from it.
        mReleaseText.setTextSize(app_size);
        RelativeLayout.LayoutParams mParams6 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mParams6.addRule(RelativeLayout.RIGHT_OF, R.id.market_app_dltimes);
        mParams6.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.market_app_dltimes);
        mParams6.leftMargin = margin_xl;
        addView(mReleaseText, mParams6);
        
        mAppOperateHint = new AppOperateHint(getContext());
        RelativeLayout.LayoutParams mParams7 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge, level with the top of the name.
        mParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParams7.addRule(RelativeLayout.ALIGN_TOP,R.id.market_app_title);
        addView(mAppOperateHint, mParams7);
	}
    
    
    public void setImageDownloader(ImageDownloader d) {
        mDownloader = d;
    }
    
    public void setAppIcon(String icon) {
        // Throws NullPointerException if setImageDownloader has not been called yet.
        mDownloader.DisplayImage(icon, mAppIcon);
    }
    
    public void setAppTitle(String title) {
        mAppNameText.setText(title);
    }
    
    public void setAppType(String type) {
    	mAppNameText.setAppType(type);
    }
    
    public void setVersion(String version) {
    	// The label comes from a string resource and is set again on each call, together with the
    	// value. The other row setters work the same way.
    	mVersionText.setPrefix(getResources().getString(R.string.version_end_with_colon));
    	mVersionText.setValue(version);
    }
    
    public void setAppOperateHint(String typeStr) {
    	mAppOperateHint.setAppType(typeStr);
    }
    
    public void setSize(String size) {
    	mSizeText.setPrefix(getResources().getString(R.string.size_end_with_colon));
    	mSizeText.setValue(size);
    }
    
    public void setCategory(String cate) {
    	mCategoryText.setPrefix(getResources().getString(R.string.category_end_with_colon));
    	mCategoryText.setValue(cate);
    }
    
    public void setDownloadTimes(String times) {
    	mDownloadText.setPrefix(getResources().getString(R.string.download_end_with_colon));
    	mDownloadText.setValue(times);
    }
    
    public void setReleaseTime(String time) {
    	mReleaseText.setPrefix(getResources().getString(R.string.release_time_end_with_colon));
    	mReleaseText.setValue(time);
    }
}
