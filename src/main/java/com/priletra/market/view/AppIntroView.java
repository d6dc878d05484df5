/*
 * Builds an app-detail introduction panel in code. The panel has a title, a rating row with
 * language, compatibility and website fields to its right, a horizontal rule, a description of at
 * most six lines, a vertical divider and a screenshot gallery. Children are placed with
 * RelativeLayout rules that refer to each other's ids, so each anchor view needs its id set. Sizes
 * are resource dimensions scaled by BaseApplication.screenScale. When the description gains focus,
 * its listener stores an enlarged hit rectangle in mRect and invalidates, and dispatchDraw then
 * paints the focus drawable over that area on top of the children.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class AppIntroView extends RelativeLayout {
	private PrefixTextView mLanguageText = null;
	private PrefixTextView mMinSdkText = null;
	private PrefixTextView mWebsiteText = null;
	private PrefixRatingView mRatingView = null;
	private TextView mDescText = null;
	private ScreenshotGallery mGallery = null;

	/**
	 * Focus highlight drawable, painted only while mRect is non-null and non-empty.
	 */
	private Drawable mFcsDrawable = null;
	/**
	 * Highlight area in this layout's coordinates; null or empty means nothing is drawn.
	 */
	private Rect mRect = null;
	/**
	 * Pixels by which the highlight extends past each side of the description's hit rect.
	 */
	private int mFocusLeft = 0;

	public AppIntroView(Context context) {
		super(context);

		float scale = BaseApplication.screenScale;
		// Each dimension is multiplied by screenScale and truncated, e.g. 20px at scale 1.5 gives
		// 30.
		int paddingLar = (int) (getResources().getDimension(
				R.dimen.padding_xxlarge) * scale);
		int paddingNor = (int) (getResources().getDimension(
				R.dimen.padding_normal) * scale);

		// 设置 View 的 padding
		setPadding(paddingLar, paddingNor, paddingLar, paddingNor);

		// 从配置文件中读取相关数据
		int descWidth = (int) (getResources().getInteger(
				R.integer.description_width) / scale);
		// The size is already in pixels after scaling, so it is applied with COMPLEX_UNIT_PX to
		// avoid a second density conversion.
		float textSize = getResources().getDimension(R.dimen.text_size_sl)
				* scale;
		int textColor = getResources().getColor(R.color.white_opacity_60pct);

		int marginItem = (int) (getResources().getDimension(
				R.dimen.margin_xlarge) * scale);
		int margintop = (int) (getResources()
				.getDimension(R.dimen.margin_xs) * scale);

		// 左侧上面部分
		// 标题
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title anchors the left column: the rating row and the description both align to its
		// left edge.
		TextView titleText = new TextView(getContext());
		titleText.setText(getResources().getString(R.string.introduction));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		titleText.setTextColor(textColor);
		titleText.setId(R.id.market_app_title);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mParams.topMargin = marginItem;
		addView(titleText, mParams);

		// 评星
		mRatingView = new PrefixRatingView(getContext());
		mRatingView.setTextColor(textColor);
		mRatingView.setTextSize(textSize);
		mRatingView.setId(R.id.app_info_item_ratingbar);
		mRatingView.setPrefix(getResources().getString(
				R.string.rating_end_with_colon));
		RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams1.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
		mParams1.addRule(RelativeLayout.BELOW, R.id.market_app_title);
		addView(mRatingView, mParams1);

		// 语言
		mLanguageText = new PrefixTextView(getContext());
		mLanguageText.setId(R.id.app_info_item_language);
		mLanguageText.setPrefix(getResources().getString(
				R.string.language_end_with_colon));
		RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each info field sits right of the previous one and is bottom-aligned to it, so the row
		// reads rating, language, compatibility, website, with marginItem gaps.
		mParams2.addRule(RelativeLayout.RIGHT_OF, R.id.app_info_item_ratingbar);
		mParams2.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.app_info_item_ratingbar);
		mParams2.leftMargin = marginItem;
		addView(mLanguageText, mParams2);

		// 适配
		mMinSdkText = new PrefixTextView(getContext());
		mMinSdkText.setPrefix(getResources().getString(
				R.string.fit_end_with_colon));
		mMinSdkText.setId(R.id.app_info_item_fit);
		RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams3.addRule(RelativeLayout.RIGHT_OF, R.id.app_info_item_language);
		mParams3.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.app_info_item_language);
		mParams3.leftMargin = marginItem;
		addView(mMinSdkText, mParams3);

		// 官网
		mWebsiteText = new PrefixTextView(getContext());
		mWebsiteText.setId(R.id.app_info_item_offical);
		mWebsiteText.setPrefix(getResources().getString(
				R.string.official_website_end_with_colon));
		RelativeLayout.LayoutParams mParams4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams4.addRule(RelativeLayout.RIGHT_OF, R.id.app_info_item_fit);
		mParams4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.app_info_item_fit);
		mParams4.leftMargin = marginItem;
		addView(mWebsiteText, mParams4);

		// 分隔线
		View mView = new View(getContext());
		mView.setBackgroundResource(R.color.white_opacity_30pct);
		// A rule 2px high spanning the full width, placed below the website field.
		RelativeLayout.LayoutParams mParams5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		mParams5.addRule(RelativeLayout.BELOW, R.id.app_info_item_offical);
		addView(mView, mParams5);

		// 应用 简介
		mDescText = new TextView(getContext());
		mDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mDescText.setTextColor(textColor);
		// Caps the description at six lines; longer text is cut with an ellipsis at the end.
		mDescText.setMaxLines(6);
		// 文字超出显示空间时, 在末尾显示省略号
		mDescText.setEllipsize(TextUtils.TruncateAt.END);
		// 分配 ID
		mDescText.setId(R.id.app_intro_dscrptn);
		/**
		 * 增加focus状态变化的监听, 主要是对显示 focus 内容的处理.
		 * */
		mDescText.setFocusable(true);
		mDescText.setClickable(true);
		// Also focusable in touch mode, so a touch can focus the description and show the
		// highlight.
		mDescText.setFocusableInTouchMode(true);
		mDescText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// getHitRect gives the child's bounds in this parent's coordinates,
							// which dispatchDraw needs; e.g. (100,50,400,200) with mFocusLeft 10
							// becomes (90,40,410,210).
							mRect = new Rect();
							v.getHitRect(mRect);
							mRect.left -= mFocusLeft;
							mRect.top -= mFocusLeft;
							mRect.right += mFocusLeft;
							mRect.bottom += mFocusLeft;
							// Invalidates this layout rather than v, because the highlight is
							// drawn by the parent.
							invalidate();
						} else {
							mRect.setEmpty();
							// Clearing mRect makes dispatchDraw skip the highlight on the next
							// frame.
							mRect = null;
							invalidate();
						}
					}
				});

		// The width is an integer resource divided by scale, unlike the other sizes, which are
		// multiplied; e.g. 900 at scale 1.5 gives 600px.
		RelativeLayout.LayoutParams mParams6 = new RelativeLayout.LayoutParams(descWidth,
				LayoutParams.WRAP_CONTENT);
		mParams6.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_app_title);
		// The description goes below the rating row and is left-aligned with the title.
		mParams6.addRule(RelativeLayout.BELOW, R.id.app_info_item_ratingbar);
		mParams6.topMargin = margintop;
		addView(mDescText, mParams6);

		// 分隔线
		View mVerticalLine = new View(getContext());
		mVerticalLine.setId(R.id.ver_line);
		mVerticalLine.setBackgroundResource(R.color.white_opacity_20pct);
		RelativeLayout.LayoutParams mParams7 = new RelativeLayout.LayoutParams(
				2, LayoutParams.MATCH_PARENT);
		mParams7.leftMargin = margintop;
		mParams7.rightMargin = margintop;
		mParams7.addRule(RelativeLayout.RIGHT_OF, R.id.app_intro_dscrptn);
		mParams7.addRule(RelativeLayout.ALIGN_TOP, R.id.app_intro_dscrptn);
		addView(mVerticalLine, mParams7);
		// 分隔线结束

		// 应用截屏图片
		mGallery = new ScreenshotGallery(getContext());
		mGallery.setId(R.id.app_screenshots);
		RelativeLayout.LayoutParams mParams8 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams8.addRule(RelativeLayout.RIGHT_OF, R.id.ver_line);
		// The gallery sits right of the divider with its top aligned to it.
		mParams8.addRule(RelativeLayout.ALIGN_TOP, R.id.ver_line);
		addView(mGallery, mParams8);

		// 显示 focus 内容的声明.
		this.mFcsDrawable = this.getResources().getDrawable(
				R.drawable.market_focus_bg);
		// Starts empty, so nothing is highlighted until the description gains focus.
		this.mRect = new Rect();
		this.mFocusLeft = (int) (this.getResources().getDimension(
				R.dimen.margin_ls) * scale);

	}

	/**
	 * The setters pass values straight to the child views built in the constructor.
	 */
	public void setLanguageValue(String value) {
		this.mLanguageText.setValue(value);
	}

	public void setSdkFitValue(String value) {
		this.mMinSdkText.setValue(value);
	}

	public void setWebsiteValue(String value) {
		this.mWebsiteText.setValue(value);
	}

	/**
	 * The count is handed unchanged to the rating view.
	 */
	public void setRatings(int num) {
		this.mRatingView.setRatings(num);
	}

	public void setDescription(String desc) {
		this.mDescText.setText(desc);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the highlight is painted over the description.
		super.dispatchDraw(canvas);
		// 绘制焦点效果
		if (null != this.mRect && !this.mRect.isEmpty()) {
			this.mFcsDrawable.setBounds(this.mRect);
			this.mFcsDrawable.draw(canvas);
		}
	}
}
