/*
 * Dialog panel built in code that shows a download's progress. A title sits at the top left and a
 * "completed / total" readout at the top right, with a horizontal progress bar under them and an
 * auto-install checkbox and background-download button centered below. The two-argument
 * constructor reads scaled dimensions and a color into fields, then calls init, which needs those
 * fields already set. Every child is placed with RelativeLayout rules that refer to other children
 * by resource id. The readouts start as "--" and the bar at zero.
 */
package com.priletra.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

public class DownloadDialogActView extends RelativeLayout {
	/**
	 * Pixel and color values filled by the two-argument constructor; they stay 0 under the other
	 * constructors.
	 */
	private int layoutPadding = 0;
	private int color = 0;
	private float textSizeSmall = 0;
	private float textSizeNormal = 0;
	private int margin = 0;
	private int marginLarge = 0;

	/**
	 * 标题栏布局
	 */
	private TextView mTitleText = null;
	private TextView mDlCompletedText = null;
	private TextView mApkTotalSizeText = null;
	private TextView mSeperLineView = null;
	private ProgressBar mDownloadBar = null;

	/**
	 * 自动安装
	 */
	private CheckBox mAutoInstlBox = null;

	private LayoutInflater mInflater = null;

	/**
	 * 后台下载
	 */
	private DownloadDialogButton mDownloadBtn = null;

	public DownloadDialogActView(Context context, AttributeSet attr) {
		super(context, attr);
		// Set before setPadding below, because applying a background can replace the view's
		// padding with the drawable's own padding.
		setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_dialog_bg));

		float screenScale = BaseApplication.screenScale;
		// Each dimension is the resource value times the global screen scale, truncated for the
		// int fields; for example, 30.0 * 1.5 gives 45.
		layoutPadding = (int) (getResources().getDimension(R.dimen.padding_xlarge) * screenScale);
		color = getResources().getColor(R.color.white_opacity_80pct);		
		textSizeSmall = getResources().getDimension(R.dimen.text_size_st) * screenScale;
		textSizeNormal = getResources().getDimension(R.dimen.text_size_sl) * screenScale;
		margin = (int) (getResources().getDimension(R.dimen.margin_sl) * screenScale);
		marginLarge = (int) (getResources().getDimension(R.dimen.margin_large ) * screenScale);

		setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must run after the fields above are filled, since init reads the color, sizes and
		// margins.
		init();
	}

	/**
	 * Only calls super: no background, padding or children are set up here or in the one-argument
	 * constructor, so the view stays empty.
	 */
	public DownloadDialogActView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public DownloadDialogActView(Context context) {
		super(context);
	}

	@SuppressLint("UseValueOf")
	private void init() {
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mTitleText = new TextView(getContext());
		mTitleText.setTextColor(color);
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		// Fixed title text, not read from resources.
		mTitleText.setText("电驴2 TV");
		mTitleText.setSingleLine();
		mTitleText.setId(R.id.title);
		// The title anchors the layout; the readouts and the bar position themselves against its
		// id.
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLayoutParams.leftMargin = margin;
		mLayoutParams.rightMargin = margin;
		mLayoutParams.bottomMargin = margin;
		mLayoutParams.topMargin = margin;
		addView(mTitleText, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mApkTotalSizeText = new TextView(getContext());
		mApkTotalSizeText.setTextColor(color);
		mApkTotalSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		// Placeholder shown until a size is known.
		mApkTotalSizeText.setText("--");
		mApkTotalSizeText.setId(R.id.total);
		// The total sits at the right edge, bottom-aligned with the title.
		mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.title);
		addView(mApkTotalSizeText, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSeperLineView = new TextView(getContext());
		mSeperLineView.setText("/");
		mSeperLineView.setTextColor(color);
		mSeperLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		mSeperLineView.setId(R.id.slowleft_line);
		mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.title);
		// The "/" sits left of the total and the completed text left of the "/", so the three read
		// "completed / total", laid out leftward from the right edge.
		mLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.total);
		addView(mSeperLineView, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDlCompletedText = new TextView(getContext());
		mDlCompletedText.setTextColor(color);
		mDlCompletedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		mDlCompletedText.setText("--");
		mDlCompletedText.setSingleLine();
		mDlCompletedText.setId(R.id.completed);
		mLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.slowleft_line);
		mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.title);
		addView(mDlCompletedText, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mDownloadBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		// With a maximum of 100, progress is set as a percentage; the bar starts at 0 and is
		// determinate.
		mDownloadBar.setMax(100);
		mDownloadBar.setProgress(0);
		mDownloadBar.setIndeterminate(false);
		mDownloadBar.setId(R.id.progress);
		mDownloadBar.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.download_dialog_progressbar_style));
		// The bar runs from the title's left edge to the total's right edge, directly below the
		// title.
		mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.title);
		mLayoutParams.addRule(RelativeLayout.BELOW, R.id.title);
		mLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.total);
		addView(mDownloadBar, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAutoInstlBox = new CheckBox(getContext());
		mAutoInstlBox.setText(this.getResources().getString(
				R.string.download_dialog_auto_install));
		mAutoInstlBox.setId(R.id.check_box);
		mAutoInstlBox.setTextColor(color);
		mAutoInstlBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		// Focusable in both key and touch modes, so focus can land on it either way.
		mAutoInstlBox.setFocusable(true);
		mAutoInstlBox.setFocusableInTouchMode(true);
		mLayoutParams.addRule(RelativeLayout.BELOW, R.id.progress);
		mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayoutParams.topMargin = marginLarge;
		addView(mAutoInstlBox, mLayoutParams);

		mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDownloadBtn = new DownloadDialogButton(getContext());
		mDownloadBtn.setText(this.getResources().getString(R.string.download_dialog_bgdownload));
		mDownloadBtn.setId(R.id.download_btn);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
		mDownloadBtn.setTextColor(color);
		mDownloadBtn.setFocusable(true);
		mDownloadBtn.setFocusableInTouchMode(true);
		// The button hangs below the checkbox, which hangs below the bar, giving the column order
		// bar, checkbox, button.
		mLayoutParams.addRule(RelativeLayout.BELOW, R.id.check_box);
		mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayoutParams.topMargin = marginLarge;
		addView(mDownloadBtn, mLayoutParams);
	}
}
