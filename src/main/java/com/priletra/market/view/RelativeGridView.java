/*
 * Arranges app items in a grid built from vertical column layouts placed side by side in a
 * horizontal LinearLayout. setData first derives the column count from the list size and the row
 * count. init then rebuilds every column and creates one clickable AppInfoItem per app, filling
 * row by row. setData fills each item's icon, title, category and download count, fetching icons
 * through the ImageDownloader, so setImageDownloader must be called before setData. A click
 * reports the item's index to the listener.
 */
package com.priletra.market.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;
import com.priletra.market.bean.AppBean;
import com.priletra.market.img.ImageDownloader;

import java.util.List;

/**
 * 自定义的GridView，增加水平和垂直方向的空隙距离
 * 
 */
public class RelativeGridView extends LinearLayout {
	private int mRows = 2;
	private int mCols = 3;
	private int mVerticalSpace = 0;
	private int mHoriztalSpace = 0;
	private int mItemWidth = 0;
	private int marginTop; // 距离父控件的距离

	private LinearLayout[] mColsLayout = null;
	private AppInfoItem[] mItems = null;
	private ImageDownloader mDownloader = null;
	private OnItemClickListener mListener = null;

	public RelativeGridView(Context context) {
		super(context);
		float scale = BaseApplication.screenScale;
		mVerticalSpace = (int) (getResources().getDimension(
				R.dimen.margin_ls) * scale);

		mHoriztalSpace = (int) (getResources().getDimension(
				R.dimen.margin_ls) * scale);

		int padding = (int) (getResources().getDimension(R.dimen.padding_small) * scale);
		setPadding(padding, padding, padding, padding);

		// Unlike the spacings, which are multiplied by the screen scale, the item width comes from
		// an integer resource divided by the scale.
		mItemWidth = (int) (getResources().getInteger(
				R.integer.relative_iten_width) / scale);

		marginTop = (int) (getResources().getDimension(R.dimen.margin_xlarge) * scale);
	}

	/**
	 * 根据当前的行、列以及数据个数初始化控件
	 * 
	 * @param total
	 */
	private void init(int total) {
		removeAllViews();

		mColsLayout = new LinearLayout[mCols];
		mItems = new AppInfoItem[mRows * mCols];

		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.rightMargin = mHoriztalSpace;
		mParams.topMargin = marginTop;

		// All columns but the last share one params object, each with the same right and top
		// margin; the last column gets its own object with equal values.
		for (int i = 0; i < mCols - 1; i++) {
			mColsLayout[i] = new LinearLayout(getContext());
			mColsLayout[i].setOrientation(VERTICAL);
			addView(mColsLayout[i], mParams);
		}

		mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.rightMargin = mHoriztalSpace;
		mParams.topMargin = marginTop;
		mColsLayout[mCols - 1] = new LinearLayout(getContext());
		mColsLayout[mCols - 1].setOrientation(VERTICAL);
		addView(mColsLayout[mCols - 1], mParams);

		mParams = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
		mParams.bottomMargin = mVerticalSpace;
		

		// hasLeft is how many items the last row holds when it is partial; zero means the last row
		// is full and keeps mCols items.
		int hasLeft = total % mCols;
		int count = mCols;

		// Example: 5 apps and 2 rows give 3 columns, so hasLeft is 2. Row 0 places indexes 0, 1
		// and 2 in columns 0 to 2, and row 1 places indexes 3 and 4 in columns 0 and 1.
		for (int i = 0; i < mRows; i++) {
			// 最后一行需要处理的情形
			if (i == mRows - 1) {
				if (hasLeft > 0) {
					count = hasLeft;
				}
			}

			for (int j = 0; j < count; j++) {
				int index = j + mCols * i;
				// with more rows than the apps fill, the last rows stay short or empty
				if (index >= total) {
					break;
				}
				// The index is copied into a final variable so each click listener reports its own
				// position.
				final Integer mIndex = index;
				mItems[index] = new AppInfoItem(getContext());

				mItems[index].setFocusable(true);
				mItems[index].setClickable(true);
				mItems[index].setFocusableInTouchMode(true);
				mItems[index].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null)
							mListener.onItemClick(mIndex);
					}
				});

				// Item j of every row goes into column j, so each column stacks its items
				// vertically, separated by the bottom margin in mParams.
				mColsLayout[j].addView(mItems[index], mParams);
			}
		}

	}

	public void setColumns(int col) {
		mCols = col;
	}

	public void setRows(int row) {
		mRows = row;
	}

	public void setImageDownloader(ImageDownloader d) {
		mDownloader = d;
	}

	public void setData(List<AppBean> appsList) {
		// A null or empty list returns early and leaves the previously built items on screen.
		if (appsList == null || appsList.isEmpty())
			return;

		int length = appsList.size();
		// Columns are the ceiling of length / mRows; 7 apps over 2 rows give 4 columns, so any
		// value passed to setColumns is replaced here.
		mCols = (length % mRows == 0) ? (length / mRows) : (length / mRows + 1);

		init(length);

		for (int i = 0; i < length; i++) {

			AppInfoItem mItem = mItems[i];
			AppBean mBean = appsList.get(i);

			ImageView icon = (ImageView) mItem.findViewById(R.id.market_app_icon);
			// The default icon is shown until the downloader replaces it with the fetched image.
			icon.setImageResource(R.drawable.default_icon);

			AppNameText name = (AppNameText) mItem.findViewById(R.id.market_app_title);
			PrefixTextView cate = (PrefixTextView) mItem.findViewById(R.id.market_app_category);
			PrefixTextView dlTime = (PrefixTextView) mItem.findViewById(R.id.market_app_dltimes);

			mDownloader.DisplayImage(mBean.getIcon(), icon);

			name.setText(mBean.getTitle());
			name.setAppType("1");
			cate.setText(getResources().getString(R.string.category_end_with_colon), mBean.getCategory());
			dlTime.setText(getResources().getString(R.string.download_end_with_colon), mBean.getDownloadTimes());

		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mListener = l;
	}

}
