/*
 * Draws each AppBean as an UpdateAppItem cell in the app manager grid. The list is held by
 * reference, so AppManagerAct can change it and call notifyDataSetChanged. getView reuses cells
 * through a ViewHolder tag and resets every field it sets, so a reused cell keeps nothing from its
 * last app. The update badge appears only in the "all" view.
 */
package com.priletra.market;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priletra.market.bean.AppBean;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.view.AppNameText;
import com.priletra.market.view.PrefixTextView;
import com.priletra.market.view.ProgressView;
import com.priletra.market.view.UpdateAppItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppManagerAdapter extends BaseAdapter {

	/**
	 * Must be set through setList before the grid asks for a count, since getCount reads it
	 * directly.
	 */
	private List<AppBean> mList = null;

	private Context mContext = null;

	private ImageDownloader mDownloader = null;

	private SimpleDateFormat datePar = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	private SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Controls the update badge: it shows only when this is "all" and the bean needs an update.
	 */
	private String mManagerType = "all";

	public AppManagerAdapter(final Context context, final String managerType) {

		this.mContext = context;
		this.mDownloader = ImageDownloadFactory.createImageDownloader();
		this.mManagerType = managerType;
	}

	public void setList(final List<AppBean> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = new UpdateAppItem(this.mContext);
			// Child views are looked up once per new cell and stored in its tag, so reused cells
			// skip the lookups.
			holder = new ViewHolder();
			holder.appIcon = (ImageView) convertView.findViewById(R.id.market_app_icon);
			holder.appTitle = (AppNameText) convertView.findViewById(R.id.market_app_title);
			holder.sizeText = (PrefixTextView) convertView.findViewById(R.id.market_app_category);
			holder.timeText = (PrefixTextView) convertView.findViewById(R.id.market_app_update_time);
			holder.versionText = (PrefixTextView) convertView.findViewById(R.id.market_app_dltimes);
			holder.mProgressView = (ProgressView) convertView.findViewById(R.id.progress);
			holder.mUpdateIcon = (ImageView) convertView.findViewById(R.id.market_item_update_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppBean appBean = this.mList.get(position);
		// The default icon is set first, so a reused cell never shows the previous app's icon
		// while a new one loads.
		holder.appIcon.setImageResource(R.drawable.default_icon);
		if (appBean.getIconDrawable() != null) {
			holder.appIcon.setImageDrawable(appBean.getIconDrawable());
		} else {
			// Beans without a local drawable, such as apps with no installed copy found, get their
			// icon from the URL through the image downloader.
			this.mDownloader.DisplayImage(appBean.getIcon(), holder.appIcon);
		}
		holder.appTitle.setText(appBean.getTitle());
		holder.appTitle.setAppType("2");
		holder.timeText.setVisibility(View.GONE);
		holder.sizeText.setPrefix("大小：");
		holder.sizeText.setValue(Formatter.formatShortFileSize(this.mContext, appBean.getSize()));
		holder.versionText.setPrefix("版本：");
		holder.versionText.setValue(appBean.getVersion());
		// Every bind hides the progress bar, including on cells where downloadApp had made it
		// visible.
		holder.mProgressView.setVisibility(View.GONE);
		if (this.mManagerType.equals("all") && appBean.isNeedUpdate()) {
			holder.mUpdateIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mUpdateIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView appIcon;
		AppNameText appTitle;
		PrefixTextView sizeText;
		PrefixTextView versionText;
		PrefixTextView timeText;
		ProgressView mProgressView;
		ImageView mUpdateIcon;
	}

}
