/*
 * Shows an app directory as a left list of sort choices beside a three-column grid of apps that
 * loads page by page; when a channel is given, category rows fetched from the server follow the
 * sort choices. onCreate turns the launching intent into query parameters in mApiParams, and
 * getListApi joins them onto the list endpoint for every request. Choosing a left row rewrites
 * sort and browse_id, resets paging and runs LoadDataTask, which replaces the grid and computes
 * the page count. Reaching the grid's bottom runs LoadMoreTask with the next offset and appends
 * its page. loadFinishFlag blocks row changes while a first page loads, and prepareExit cancels
 * tasks before dropping the lists.
 */
package com.priletra.market;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.HttpTask;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.tools.JsonParserTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.view.AppInfoItem;
import com.priletra.market.view.CustomRatingBar;
import com.priletra.market.view.HomeList;
import com.priletra.market.view.HomeListItem;
import com.priletra.market.view.PrefixTextView;
import com.priletra.market.view.SelectScrollGridView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own back button through onClick.
 */
public class DirectoryListAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Page size: sent as limit, used to turn the server's total into a page count, and used to
	 * turn a page number into an offset.
	 */
	private static final int LIMIT = 16;

	/**
	 * Only feeds the initial offset parameter in onCreate; later requests take their offset from
	 * mApiParams directly.
	 */
	private int offset = 0;

	/**
	 * Number of pages the current listing spans, set by setPageScanParams; while it is 0, no
	 * load-more can start.
	 */
	private int pages = 0;

	/**
	 * Count of pages already requested; it is 1 after the first page, and each load-more raises it
	 * once its request has started.
	 */
	private int currentPage = 0;

	/**
	 * Rows that the left-list handlers index by position, so they must stay in the same order as
	 * the adapter's rows.
	 */
	private List<Map<String, String>> mListData = null;

	/**
	 * Starts with the two fixed sort rows; LoadChannels appends the fetched channel rows after
	 * them.
	 */
	private List<Map<String, String>> mSortListData = null;

	/**
	 * Apps shown in the grid; LoadDataTask empties or replaces it, and LoadMoreTask appends to it.
	 */
	private List<AppBean> mGridList = null;

	private TextView mListSizeNumber = null;

	private HomeList mHomeList = null;

	private SelectScrollGridView mGridView = null;

	private ProgressBar mLoadingBar = null;

	private TextView mNoContent = null;

	private View mHomeErrorContainer = null;

	private LeftListAdapter mListAdapter = null;

	private BaseAdapter mGridAdapter = null;

	/**
	 * Total item count that the server reports for the current listing, shown in the title.
	 */
	private int mListSize = 0;

	private ImageDownloader mDownloader = null;

	/**
	 * Channel request URL, built only when the intent carries channels.
	 */
	private StringBuffer apiChannel = null;

	/**
	 * True when the intent carries channels, so the left list shows fetched channels after the
	 * sort rows.
	 */
	private boolean hasList = false;

	/**
	 * Query parameters for every list request; keys are rewritten in place before each load.
	 */
	private Map<String, String> mApiParams = new HashMap<String, String>();

	/**
	 * Label put into the title after a listing loads.
	 */
	private String mMenuName = "";

	/**
	 * False while LoadDataTask runs; left-list selection is ignored until it is true again.
	 */
	private boolean loadFinishFlag = false;

	private HttpManager mHttpManager = null;

	private LoadDataTask mLoadDataTask = null;

	private LoadMoreTask mLoadMoreTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mDownloader = ImageDownloadFactory.createImageDownloader();
		mDownloader.setDiskFileDir("list");
		apiChannel = new StringBuffer();
		Intent paramsIntent = getIntent();
		mApiParams.clear();
		// Absent extras still get default values, so every list request carries browse_id and
		// category.
		if (paramsIntent.hasExtra("browse_id")) {
			mApiParams.put("browse_id",
					String.valueOf(paramsIntent.getIntExtra("browse_id", 0)));
		} else {
			mApiParams.put("browse_id", "0");
		}
		if (paramsIntent.hasExtra("category")) {
			mApiParams
					.put("category", paramsIntent.getStringExtra("category"));
		} else {
			mApiParams.put("category", "");
		}
		if(paramsIntent.hasExtra("hid")){
			mApiParams.put("hid", String.valueOf(paramsIntent.getIntExtra("hid", 0)));
		}

		mApiParams.put("limit", String.valueOf(LIMIT));
		mApiParams.put("offset", String.valueOf(offset));
		// Category rows are fetched only when this extra is present; hasList also makes the sort
		// rows reset browse_id to 0.
		if (paramsIntent.hasExtra("channels")) {
			hasList = true;
			apiChannel.append(ApiUtils.getChannelsApi());
			apiChannel
					.append("category=" + paramsIntent.getStringExtra("channels"));
		}
		// Views must exist before initView looks them up, and initData needs both the views and
		// mHttpManager.
		setContentView(R.layout.page_directory_list);
		mHttpManager = HttpManager.getHttpManager(this);
		initView();
		initData();
	}

	/**
	 * Builds the list URL by appending each parameter as &key=value. HashMap gives no fixed order,
	 * so the parameters can appear in any order; for example, limit 16 and offset 32 add &limit=16
	 * and &offset=32 somewhere after the base.
	 */
	private String getListApi() {
		StringBuffer api = new StringBuffer();
		api.append(ApiUtils.getListApi());
		Iterator<String> iter = mApiParams.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			api.append("&" + key + "=" + mApiParams.get(key));
		}
		return api.toString();
	}

	private void initView() {
		findViewById(R.id.market_back).setOnClickListener(this);
		// home 相关数据初始化
		mListSizeNumber = (TextView) findViewById(R.id.directory_title_all_number);
		mHomeList = (HomeList) findViewById(R.id.category_container);
		mHomeList.setSelector(getResources().getDrawable(
				R.drawable.selector_directory_category_item));
		mHomeList.setDividerHeight(0);
		mHomeList.setDivider(getResources().getDrawable(R.drawable.transparent));
		mHomeList.setFadingEdgeLength(0);
		mGridView = (SelectScrollGridView) findViewById(R.id.directory_grid_lay);
		mGridView.setNumColumns(3);
		mLoadingBar = (ProgressBar) findViewById(R.id.market_loading_bar);
		mNoContent = (TextView) findViewById(R.id.market_no_content);
		mHomeErrorContainer = findViewById(R.id.home_error_container);
		// Example: with channels loaded, tapping row 2 sends sort=1, that channel's browse_id and
		// offset 0, and titles the result with the channel's title; rows 0 and 1 choose sort 1 or
		// 2.
		mHomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignored while a first page is loading, so a new selection cannot start while
				// LoadDataTask still fills the grid.
				if (loadFinishFlag) {
					if (mListAdapter.getSelectedPosition() == position) {
						// do nothing
						return;
					} else {
						mListAdapter.setSelelctedPosition(position);
						mListAdapter.notifyDataSetChanged();
					}

					// Paging restarts from the first page; LoadDataTask recomputes pages from the
					// new total.
					clearPageScanParams();
					mApiParams.put("offset", "0");

					if (position == 0) {
						mApiParams.put("sort", "1");
						// Without channels, the browse_id from the intent is kept, so the sort
						// rows sort within that directory.
						if (hasList) {
							mApiParams.put("browse_id", "0");
						}
						mMenuName = "热门";
					} else if (position == 1) {
						mApiParams.put("sort", "2");
						if (hasList) {
							mApiParams.put("browse_id", "0");
						}
						mMenuName = "最新";
					} else {
						mApiParams.put("sort", "1");
						mApiParams.put("browse_id", mListData.get(position)
								.get("browse_id"));
						mMenuName = mListData.get(position).get("title");
					}

					// With cancel(false), a running request is allowed to finish, but its
					// onPostExecute is then skipped; the new task starts either way.
					if (mLoadDataTask != null && !mLoadDataTask.isCancelled()) {
						mLoadDataTask.cancel(false);
						mLoadDataTask = null;
					}
					mLoadDataTask = new LoadDataTask();
					mLoadDataTask.execute();
				}
			}

		});

		// Repeats the click logic for key or trackball selection, so moving the highlight loads
		// the same listing as tapping.
		mHomeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (loadFinishFlag) {
					if (mListAdapter.getSelectedPosition() == position) {
						return;
					} else {
						mListAdapter.setSelelctedPosition(position);
						mListAdapter.notifyDataSetChanged();
					}

					clearPageScanParams();
					mApiParams.put("offset", "0");

					if (position == 0) {
						mApiParams.put("sort", "1");
						if (hasList) {
							mApiParams.put("browse_id", "0");
						}
						mMenuName = "热门";
					} else if (position == 1) {
						mApiParams.put("sort", "2");
						if (hasList) {
							mApiParams.put("browse_id", "0");
						}
						mMenuName = "最新";
					} else {
						mApiParams.put("sort", "1");
						mApiParams.put("browse_id", mListData.get(position)
								.get("browse_id"));
						mMenuName = mListData.get(position).get("title");
					}

					if (mLoadDataTask != null && !mLoadDataTask.isCancelled()) {
						mLoadDataTask.cancel(false);
						mLoadDataTask = null;
					}
					mLoadDataTask = new LoadDataTask();
					mLoadDataTask.execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set by onScroll whenever the last adapter item is on screen.
			private boolean isBottom = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only after scrolling stops at the bottom, not on every scroll frame.
				if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int nextPage = currentPage + 1;
					// Example: a total of 40 gives 3 pages. At currentPage 1 the offset becomes 16
					// and currentPage becomes 2; the next load uses 32 and sets 3; a fourth is
					// refused because 4 exceeds 3.
					if (pages >= nextPage && (mLoadMoreTask == null || mLoadMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
						mApiParams.put("offset", String.valueOf(currentPage * LIMIT));
						// A page still loading is waited for, since a cancelled load would not add its
						// page; cancel(false) here only meets a task that has already finished.
						if (mLoadMoreTask != null && !mLoadMoreTask.isCancelled()) {
							mLoadMoreTask.cancel(false);
							mLoadMoreTask = null;
						}
						mLoadMoreTask = new LoadMoreTask();
						mLoadMoreTask.execute();
						currentPage++;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Also true when every item fits on screen without scrolling.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						isBottom = true;
					} else {
						isBottom = false;
					}
			}

		});
		
		
		// Opens the detail screen for the tapped app, passing its id.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent appInfoIntent = new Intent(DirectoryListAct.this,
						AppInfoAct.class);
				appInfoIntent
						.putExtra("app_id", mGridList.get(position).getAppId());
				startActivity(appInfoIntent);
			}

		});
		
		// Uses the same paging step as the idle check above. The FINISHED test keeps the two
		// triggers from starting overlapping loads, because a started task does not report
		// FINISHED until its onPostExecute has run.
		mGridView.setOnScrollBottomListener(new SelectScrollGridView.OnScrollBottomListener() {

			@Override
			public void onBottom() {
				int nextPage = currentPage + 1;
				if (pages >= nextPage && (mLoadMoreTask == null || mLoadMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
					mApiParams.put("offset", String.valueOf(currentPage * LIMIT));
					if (mLoadMoreTask != null && !mLoadMoreTask.isCancelled()) {
						mLoadMoreTask.cancel(false);
						mLoadMoreTask = null;
					}
					mLoadMoreTask = new LoadMoreTask();
					mLoadMoreTask.execute();
					currentPage++;
				}
			}

		});
	}

	/**
	 * Resets paging so that no load-more can start before the first page sets pages.
	 */
	private void initPageInfos() {
		pages = 0;
		currentPage = 0;
	}

	/**
	 * 初始建列表数据
	 */
	private void initData() {
		// 用于存放列表项数据
		mListData = new ArrayList<Map<String, String>>();
		// 用于存放网格页面数据
		mGridList = new ArrayList<AppBean>();
		// The two sort rows always sit at positions 0 and 1, which matches the position checks in
		// the left-list handlers.
		mSortListData = new ArrayList<Map<String, String>>();
		HashMap<String, String> hotItem = new HashMap<String, String>();
		// browse_id stays empty here; the handlers never read it for positions 0 and 1.
		hotItem.put("browse_id", "");
		hotItem.put("title", "最热");
		hotItem.put("type", "sort");
		mSortListData.add(hotItem);
		HashMap<String, String> latestItem = new HashMap<String, String>();
		latestItem.put("browse_id", "");
		latestItem.put("title", "最新");
		latestItem.put("type", "sort");
		mSortListData.add(latestItem);
		mListAdapter = new LeftListAdapter(this);

		// 适配器中设定数据源
		mListAdapter.setlistData(mListData);
		mListAdapter.setSelelctedPosition(0);
		mHomeList.setAdapter(mListAdapter);
		mGridAdapter = new GridAdapter(this);
		mGridView.setAdapter(mGridAdapter);
		mMenuName = "热门";
		initPageInfos();
		// With channels, LoadChannels fills the left list; otherwise it shows just the two sort
		// rows.
		if (hasList) {
			Log.d("test", "has category list");
			new LoadChannels().execute();
		} else {
			mListData.clear();
			mListData.addAll(mSortListData);
			mListAdapter.notifyDataSetChanged();
		}
		// 加载数据
		if (mLoadDataTask != null && !mLoadDataTask.isCancelled()) {
			mLoadDataTask.cancel(false);
			mLoadDataTask = null;
		}
		// Runs alongside LoadChannels; the first listing uses the intent's browse_id and sends no
		// sort parameter.
		mLoadDataTask = new LoadDataTask();
		mLoadDataTask.execute();
	}

	/**
	 * Turns a total into a page count by rounding up, and marks the first page as loaded. Example:
	 * 33 items give 2 full pages plus one partial, so pages is 3; 32 gives 2; 0 gives 0. Called
	 * from LoadDataTask's background work.
	 */
	private void setPageScanParams(int total) {
		pages = 0;
		currentPage = 0;
		pages = total % LIMIT == 0 ? total / LIMIT : total / LIMIT + 1;
		currentPage = 1;
	}

	/**
	 * Unlike initPageInfos, this also zeroes offset.
	 */
	private void clearPageScanParams() {
		pages = 0;
		currentPage = 0;
		offset = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_back:
			prepareExit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed here, so the lists are released before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			prepareExit();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void prepareExit() {
		// The loads still queued or running must not reach the lists released below.
		if (mLoadDataTask != null) {
			mLoadDataTask.cancel(false);
		}
		if (mLoadMoreTask != null) {
			mLoadMoreTask.cancel(false);
		}
		// GridAdapter.getCount treats a null list as empty.
		if (mGridList != null) {
			mGridList.clear();
			mGridList = null;
		}
		if (mApiParams != null) {
			mApiParams.clear();
			mApiParams = null;
		}
		if (mListData != null) {
			mListData.clear();
			mListData = null;
		}

		if (mSortListData != null) {
			mSortListData.clear();
			mSortListData = null;
		}
		finish();
	}

	/**
	 * GridView Adapter
	 */
	class GridAdapter extends BaseAdapter {
		private Context mContext = null;

		public GridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mGridList == null ? 0 : mGridList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * On first use, builds an AppInfoItem and caches its child views in a ViewHolder; recycled
		 * cells get the holder back from the view tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = new AppInfoItem(mContext);
				mHolder = new ViewHolder();
				mHolder.itemIcon = (ImageView) convertView
						.findViewById(R.id.market_app_icon);
				mHolder.itemName = (TextView) convertView
						.findViewById(R.id.market_app_title);
				mHolder.itemSize = (PrefixTextView) convertView
						.findViewById(R.id.market_app_category);
				mHolder.itemTimes = (PrefixTextView) convertView
						.findViewById(R.id.market_app_dltimes);
				mHolder.itemRating = (CustomRatingBar) convertView
						.findViewById(R.id.app_info_item_ratingbar);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			if (!mGridList.isEmpty()) {
				AppBean appBean = mGridList.get(position);
				mHolder.itemName.setText(appBean.getTitle());
				mHolder.itemSize.setPrefix("大小：");
				mHolder.itemSize.setValue(Formatter.formatShortFileSize(
						mContext, appBean.getSize()));

				mHolder.itemTimes.setPrefix("下载：");
				mHolder.itemTimes.setValue(appBean.getDownloadTimes());

				// The rating is fixed at 3 for every app, not read from the bean.
				mHolder.itemRating.setRating(3);

				mHolder.itemRating.setVisibility(View.VISIBLE);

				String imgUrl = appBean.getIcon();
				// The default icon is set first, so a recycled cell starts from it rather than
				// from the previous app's icon.
				mHolder.itemIcon.setImageResource(R.drawable.default_icon);
				mDownloader.DisplayImage(imgUrl, mHolder.itemIcon);
			}

			return convertView;
		}
	}

	/*
	 * 页面布局中左侧List的Adapter
	 */
	class LeftListAdapter extends BaseAdapter {
		// Adapter 中的上下文
		Context mContext = null;

		// 记录当前选中项的位置
		private int currentSelectedPosition = -1;

		/**
		 * Held by reference, so changes to the bound list appear after notifyDataSetChanged
		 * without calling setlistData again.
		 */
		private List<Map<String, String>> listData = null;

		public LeftListAdapter(Context context) {
			mContext = context;
		}

		// 设置数据源
		public void setlistData(List<Map<String, String>> data) {
			listData = data;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 设置Item样式
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call, so the selection background is always set
			// fresh.
			HomeListItem item = new HomeListItem(mContext);
			TextView title = (TextView) item.findViewById(R.id.title);
			title.setText(listData.get(position).get("title"));

			// 如果当前位置等于选中的Item的position,那么将它的背景变色
			if (currentSelectedPosition == position) {
				item.setBackgroundResource(R.drawable.directory_caty_item_select);
			} else {
				item.setBackgroundResource(R.drawable.transparent);
			}

			return item;
		}

		/**
		 * 当前选中项position值，标记该值
		 * 
		 * @param position
		 */
		public void setSelelctedPosition(int position) {
			currentSelectedPosition = position;
		}

		/**
		 * 返回当前选中项的position值
		 * 
		 * @return position
		 */
		public int getSelectedPosition() {
			return currentSelectedPosition;
		}

	}

	/**
	 * Fetches channel rows and places them after the two sort rows in the left list.
	 */
	class LoadChannels extends AsyncTask<Void, Void, Void> {
		private List<Map<String, String>> temp = new ArrayList<Map<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Empties the left list while channels load.
			mListData.clear();
			mListAdapter.setlistData(mListData);
			mListAdapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpTask mChannelTask = new HttpTask();
			String url = apiChannel.toString();
			mChannelTask.setUrl(url);
			mHttpManager.loadDataFromRemote(mChannelTask);
			if (mChannelTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				try {
					temp = JsonParserTools
							.paseMenuData(mChannelTask.getRespData());
					// onPostExecute adds these to the list the adapter was bound to in onPreExecute,
					// on the UI thread. On a non-200 response or a parse error, only the sort
					// entries remain.
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isFinishing()) {
				return;
			}
			// Example: 2 sort rows and 5 fetched channels give 7 rows. mListData is then refilled
			// with the same 7, so position 2 in the click handlers reads the first channel's
			// browse_id and title.
			mListData.addAll(temp);
			mSortListData.addAll(mListData);
			mListAdapter.setlistData(mSortListData);
			mListAdapter.notifyDataSetChanged();
			mListData.clear();
			mListData.addAll(mSortListData);
		}
	}
	
	/**
	 * Loads the first page of a listing and replaces what the grid shows.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// This local HttpTask shadows the field of the same name; the field still holds the
			// AsyncTask.
			HttpTask mLoadDataTask = new HttpTask();
			String dataUrl = getListApi();
			mLoadDataTask.setUrl(dataUrl);
			mHttpManager.loadDataFromRemote(mLoadDataTask);
			if(mLoadDataTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				try {
					JSONObject json = new JSONObject(mLoadDataTask.getRespData());
					mListSize = json.getInt("total");
					// Sets pages from the total and sets currentPage to 1, ready for the scroll
					// listeners.
					setPageScanParams(mListSize);
					if(mListSize > 0) {
						// Replaces the list object; GridAdapter reads the field on each call, so
						// it picks up the new list. With a zero total or a failed request, the
						// grid stays as onPreExecute emptied it.
						mGridList = JsonParserTools.parseToList(mLoadDataTask.getRespData(),false);
					}
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		 @Override
		protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 // Skipped once prepareExit has called finish, since the lists may already be
			 // released.
			 if (isFinishing()) {
				 return;
			 }
			 mLoadingBar.setVisibility(View.GONE);
			 // Returns to the top, since the grid now shows a different listing.
			 mGridView.smoothScrollToPosition(0);
			 mGridAdapter.notifyDataSetChanged();
			 mListAdapter.notifyDataSetChanged();
			 loadFinishFlag = true;
			 // Example: a total of 40 with menu name 最新 shows 共40个最新应用.
			 mListSizeNumber.setText("共" + mListSize + "个" + mMenuName + "应用");
			 if(mListSize == 0) {
				 mNoContent.setVisibility(View.VISIBLE);
			 }
		 }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingBar.setVisibility(View.VISIBLE);
			mNoContent.setVisibility(View.GONE);
			// Runs on the UI thread before the request, so the grid is emptied and left-list
			// selection is locked before any new data arrives.
			mGridList.clear();
			mListSize = 0;
			mListAdapter.notifyDataSetChanged();
			loadFinishFlag = false;
		}
	}
	
	/**
	 * Fetches the page at the offset that the scroll listener put into mApiParams, and appends it
	 * to the grid.
	 */
	class LoadMoreTask extends AsyncTask<Void,Void,Void> {
		private List<AppBean> temp = new ArrayList<AppBean>();
		
		@Override
		protected Void doInBackground(Void... params) {
			HttpTask moreTask = new HttpTask();
			moreTask.setUrl(getListApi());
			mHttpManager.loadDataFromRemote(moreTask);
			if(moreTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				temp = JsonParserTools.parseToList(moreTask.getRespData(), false);
				// onPostExecute appends the parsed page to the current list, on the UI thread. On
				// a non-200 response nothing is added, but currentPage has already advanced.
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void arg) {
			super.onPostExecute(arg);
			if (isFinishing()) {
				return;
			}
			// temp stays empty when the request fails, so nothing is appended.
			mGridList.addAll(temp);
			mLoadingBar.setVisibility(View.GONE);
			mGridAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingBar.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Caches an AppInfoItem's child views, so getView skips findViewById on reused cells.
	 */
	class ViewHolder {
		private ImageView itemIcon;
		private TextView itemName;
		private PrefixTextView itemSize, itemTimes;
		private CustomRatingBar itemRating;
	}

}
