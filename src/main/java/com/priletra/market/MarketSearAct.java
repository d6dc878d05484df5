/*
 * Searches apps by the text in the search panel and shows the matches, a page at a time, in a
 * two-column grid. Each edit resets paging and starts a thread running mLoadDataTaskExecutor. That
 * thread builds the URL from the text, LIMIT and OFFSET, fetches it through HttpManager and posts
 * the reply back to the main thread. There analyseJson fills mGridList and refreshData redraws the
 * grid. Reaching the bottom of the grid moves OFFSET on by one page and starts another load with
 * isMoreData set, so the new items are appended. Tapping an item opens AppInfoAct.
 */
package com.priletra.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.HttpTask;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.tools.TypeTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.util.ToastUtil;
import com.priletra.market.view.AppInfoItem;
import com.priletra.market.view.AppNameText;
import com.priletra.market.view.CustomRatingBar;
import com.priletra.market.view.PrefixTextView;
import com.priletra.market.view.SearchInputPanel;
import com.priletra.market.view.SelectScrollGridView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索
public class MarketSearAct  extends Activity implements View.OnClickListener{
	private SearchInputPanel mSearchPanel = null;
	private EditText mSearchText = null;
	private TextView mSearchNumber = null;
	private SelectScrollGridView mSearchResultsGrid = null;
	private ProgressBar mLoadingBar = null;
	private TextView mNoContent = null;
	
	/**
	 * Rows for GridAdapter, one map per app with keys such as title, icon, app_id and review. It
	 * is created in initData and only changed on the main thread.
	 */
	private List<Map<String, String>> mGridList = null;
	private ImageDownloader mDownloader = null;
	private GridAdapter mAdapter = null;
	
	private HttpManager mHttpManager = null;//联网控制
	/**
	 * The URL last built by getApi, or null until the first load.
	 */
	private StringBuffer apiBuff = null;
	
	/**
	 * The total the server reports for the current text, not the number of rows in mGridList. It
	 * drives the count label and the empty message.
	 */
	private int mListSize = 0;
	/**
	 * OFFSET is the index of the first item requested and grows by LIMIT for each further page.
	 */
	private int LIMIT = 16;		//每页16个
	private int OFFSET  = 0;
	/**
	 * pageTotal comes from the reported total, and currentPage counts the pages asked for so far.
	 * Together they decide whether another page exists.
	 */
	private int pageTotal = 0;
	private int currentPage = 0;
	/**
	 * When true, the pending reply is appended to mGridList instead of replacing it. initData sets
	 * it to false before any load can start.
	 */
	private boolean isMoreData = true;
	
	/**
	 * The window feature and flags are set before setContentView, because requestWindowFeature has
	 * to come before any content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    //背景
		Drawable windowBg = getResources().getDrawable(R.drawable.all_bg);
		getWindow().setBackgroundDrawable(windowBg);
		// Icons are cached on disk under the "list" directory.
		mDownloader = ImageDownloadFactory.createImageDownloader();
		mDownloader.setDiskFileDir("list");
	    
		super.onCreate(savedInstanceState);
		mHttpManager = HttpManager.getHttpManager(this);//联网控制单例
		setContentView(R.layout.activity_app_search);
		
		//虚拟键盘
		mSearchPanel = (SearchInputPanel) findViewById(R.id.search_keyboard_panel);
		mSearchText = (EditText) mSearchPanel.findViewById(R.id.search_edit);
		mSearchPanel.findViewById(R.id.market_back).setOnClickListener(this);
		mSearchNumber = (TextView) findViewById(R.id.search_title_all_number);
		mSearchResultsGrid = (SelectScrollGridView) findViewById(R.id.search_results);
		mSearchResultsGrid.setNumColumns(2);
		mLoadingBar = (ProgressBar) findViewById(R.id.home_list_loading);
		mNoContent = (TextView) findViewById(R.id.home_toast_no_content);
		
		// The no-content message shows until a search returns items.
		mNoContent.setVisibility(View.VISIBLE);
		mSearchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.toString().equals("")) {
					mGridList.clear();
					mAdapter.notifyDataSetChanged();
					mNoContent.setVisibility(View.VISIBLE);
					mLoadingBar.setVisibility(View.GONE);
					mSearchNumber.setText("");
					// a reply still coming for the old text is dropped
					mLoadData = null;
				} else {
					// Paging is reset so the reply replaces the list. Every keystroke starts a new
					// thread, and only the reply of the one held in mLoadData is kept.
					initPageInfo();
					mLoadData = new Thread(mLoadDataTaskExecutor);
					mLoadData.start();
				}
			}
		});
		mSearchResultsGrid.setOnItemClickListener(new myOnItemClickListener());
		mSearchResultsGrid.setOnScrollListener(new myOnItemClickListener());
		//滚动到底加载更多
		mSearchResultsGrid.setOnScrollBottomListener(new SelectScrollGridView.OnScrollBottomListener() {
			@Override
			public void onBottom() {
				// Worked example: a total of 40 with LIMIT 16 gives pageTotal 3. After the first
				// page currentPage is 1, so pages 2 and 3 load at OFFSET 16 and 32, and then the
				// check fails.
				int nextPage = currentPage + 1;
				if(pageTotal >= nextPage) {
					ToastUtil.showToast(MarketSearAct.this, "total page:" + pageTotal + ", next page: " + nextPage);
					OFFSET += LIMIT;
					isMoreData = true;
					
					Log.d("test", "offset : " + OFFSET);
					String url = apiBuff.toString();
					Pattern p = Pattern.compile("&offset=\\d*");
					Matcher m = p.matcher(url);
					url = m.replaceAll("&offset=" + OFFSET);
					Log.d("test", "mor url : " + url);
					
					// The page is counted here, so analyseJson skips its own count when isMoreData
					// is set.
					currentPage++;
					mLoadData = new Thread(mLoadDataTaskExecutor);
					mLoadData.start();
				} 
			}
		});
		initData();
	}
	
	/**
	 * Creates the list and adapter and clears the paging state. It must run before any text change
	 * can reach the watcher.
	 */
	private void initData() {
		mGridList = new ArrayList<Map<String, String>>();
		mAdapter = new GridAdapter(this);
		mSearchResultsGrid.setAdapter(mAdapter);
		
		currentPage = 0;
		pageTotal = 0;
		OFFSET = 0;
		isMoreData = false;
	}
	
	/**
	 * Resets paging but keeps the list, so the next first-page reply clears it (isMoreData is
	 * false).
	 */
	private void initPageInfo() {
		currentPage = 0;
		pageTotal = 0;
		OFFSET = 0;
		isMoreData = false;
	}
	
	/**
	 * 获取网络请求地址
	 * @return
	 */
	private String getApi() {
		// Built from the current OFFSET on every load. Example: text "qq" at OFFSET 32 gives the
		// search base followed by "py=qq&limit=16&offset=32", with the text escaped by Uri.encode.
		apiBuff = new StringBuffer();
		apiBuff.append(ApiUtils.getSearchApi());
		apiBuff.append("py=" + Uri.encode(mSearchText.getText().toString()));
		apiBuff.append("&limit=" + LIMIT);
		apiBuff.append("&offset=" + OFFSET);
		return apiBuff.toString();
	}
	
	/**
	 * The most recently started load thread. Replies compare their own thread against it to tell
	 * whether a newer load has taken over.
	 */
	private Thread mLoadData = null;
	/**
	 * Created with the activity on the main thread, so every post below runs there and may touch
	 * views and mGridList.
	 */
	final Handler mHandler = new Handler();
	final Runnable mLoadDataTaskExecutor = new Runnable() {
		@Override
		public void run() {
			// Kept so the posted callbacks can check whether this load is still the newest.
			final Thread self = Thread.currentThread();
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// a load overtaken by a newer one, or by clearing the box, shows nothing
					if(self != mLoadData) {
						return;
					}
					mLoadingBar.setVisibility(View.VISIBLE);
					mNoContent.setVisibility(View.GONE);
				}
			});
			final HttpTask mHttpTask = new HttpTask();
			// The text at request time. For a further page it is compared with the box when the
			// reply arrives.
			final String text = mSearchText.getText().toString();
			mHttpTask.setUrl(getApi());
			// The response code and data are read from mHttpTask once this call returns.
			mHttpManager.loadDataFromRemote(mHttpTask);
			
			// The reply goes into the adapter's list on the main thread, where the grid reads it;
			// a first page overtaken by a newer request, or a next page once the text has changed,
			// is dropped.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(isMoreData ? !text.equals(mSearchText.getText().toString()) : self != mLoadData) {
						return;
					}
					// On any other code the list and mListSize keep their previous values.
					if(mHttpTask.getRespCode() == HttpURLConnection.HTTP_OK) {
						if(!isMoreData) {	
							mGridList.clear();
						}
						analyseJson(mHttpTask.getRespData());
					}
					mLoadingBar.setVisibility(View.GONE);
					// A total of 0 shows the empty message and drops any rows that are left.
					if(mListSize == 0) {
						mNoContent.setVisibility(View.VISIBLE);
						mGridList.clear();
					} else {
						mNoContent.setVisibility(View.GONE);
					}
					refreshData();
				}
			});
		}
	};
	
	/**
	 * The label shows the server total, e.g. 40 apps even while only 16 rows are loaded.
	 */
	private synchronized void refreshData() {
		mAdapter.notifyDataSetChanged();
		mSearchNumber.setText("共" + mListSize + "个应用");
	}
	
	/**
	 * Parses one reply into mListSize, pageTotal and new rows. On a JSONException the stack trace
	 * is printed, and any rows added before the error stay in the list.
	 */
	private void analyseJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			mListSize = json.getInt("total");
			// Pages are rounded up: a total of 33 with LIMIT 16 gives 33/16 = 2, plus 1 for the
			// remainder, so 3.
			pageTotal = ((mListSize % LIMIT == 0) ?  (mListSize / LIMIT) : (mListSize / LIMIT) + 1);
			// A load-more request has already counted its page.
			if(!isMoreData) {
				currentPage++;
			}
			// The "list" array is only read when the total is positive.
			if(mListSize > 0) {
				JSONArray list = json.getJSONArray("list");
				for(int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					JSONObject appObj = obj.getJSONObject("app");
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("app_id", obj.getString("app_id"));// 获取应用id
					item.put("title", obj.getString("title"));// 获取应用标题
					item.put("icon", appObj.getString("icon"));// 获取应用图标
					item.put("category", obj.getString("browse_value"));// 获取应用类别
					item.put("id", obj.getString("id"));// 获取应用编号
					item.put("download_times",obj.getString("download_times"));// 获取下载次数
					// Review is optional. getView hides the rating bar when it is absent.
					if (obj.has("review")) {
						item.put("review", obj.getString("review"));
					}
					// The "1"/"3" code is passed to AppNameText.setAppType in getView.
					if (TypeTools.isTvApp(obj.getString("control_mode"))) {
						item.put("compatibility", "1");// 如果是TV模式
					} else {
						item.put("compatibility", "3");// 如果是兼容模式
					}
					mGridList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads mGridList directly, so notifyDataSetChanged must follow every change to the list. Each
	 * item's id is its position.
	 */
	class GridAdapter extends BaseAdapter {

		private Context mContext = null;

		public GridAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mGridList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View mAppInfoItem;
			// 引用缓存机制
			ViewHolder mHolder;
			// Fresh views keep their child lookups in a ViewHolder tag, and recycled views reuse
			// it.
			if (convertView == null) {
				mAppInfoItem = new AppInfoItem(mContext);
				mHolder = new ViewHolder();
				mHolder.itemIcon = (ImageView) mAppInfoItem.findViewById(R.id.market_app_icon);
				mHolder.itemName = (AppNameText) mAppInfoItem.findViewById(R.id.market_app_title);
				mHolder.itemCate = (PrefixTextView) mAppInfoItem.findViewById(R.id.market_app_category);
				mHolder.itemTimes = (PrefixTextView) mAppInfoItem.findViewById(R.id.market_app_dltimes);
				mHolder.itemRating = (CustomRatingBar) mAppInfoItem.findViewById(R.id.app_info_item_ratingbar);
				mAppInfoItem.setTag(mHolder);
			} else {
				mAppInfoItem = convertView;
				mHolder = (ViewHolder) mAppInfoItem.getTag();
			}
			// 显示数据
			mHolder.itemName.setText(mGridList.get(position).get("title"));
			mHolder.itemName.setAppType(mGridList.get(position).get("compatibility"));
			mHolder.itemCate.setPrefix(getResources().getString(R.string.category_end_with_colon));
			mHolder.itemCate.setValue(mGridList.get(position).get("category"));
			mHolder.itemTimes.setPrefix(getResources().getString(R.string.download_end_with_colon));
			mHolder.itemTimes.setValue(mGridList.get(position).get("download_times") + "次");
			
			String reviewStr = mGridList.get(position).get("review");
			if(reviewStr != null) {
				// The review string must parse as an integer, or parseInt throws.
				mHolder.itemRating.setRating(Integer.parseInt(reviewStr));
				mHolder.itemRating.setVisibility(View.VISIBLE);
			} else {
				mHolder.itemRating.setVisibility(View.INVISIBLE);
			}
			
			String imgUrl = mGridList.get(position).get("icon");
			// The default icon is set first so a recycled view does not show the previous app's
			// icon while the new one loads.
			mHolder.itemIcon.setImageResource(R.drawable.default_icon);
			mDownloader.DisplayImage(imgUrl, mHolder.itemIcon);
			return mAppInfoItem;
		}
	}

	class ViewHolder {
		private ImageView itemIcon = null;
		private AppNameText itemName = null;
		private PrefixTextView itemCate = null;
		private PrefixTextView itemTimes = null;
		private CustomRatingBar itemRating = null;
	}
	
	
	/**
	 * Serves as both click and scroll listener. onCreate makes two separate instances, so isBottom
	 * is only meaningful on the one registered for scrolling.
	 */
	class myOnItemClickListener implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
		private boolean isBottom = false;

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 启动APP详情页
			Intent appInfoIntent = new Intent(MarketSearAct.this, AppInfoAct.class);
			// 传递信息
			appInfoIntent.putExtra("app_id", mGridList.get(position).get("app_id"));
			// 启动界面
			MarketSearAct.this.startActivity(appInfoIntent);
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// True while the last item is visible, e.g. first 12, visible 4, total 16.
			if(firstVisibleItem+visibleItemCount==totalItemCount){
				isBottom = true;
			}else{
				isBottom = false;
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A further page is only asked for when scrolling stops at the bottom. The steps match
			// the scroll-bottom listener in onCreate.
			if(isBottom&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				//提示加载更多数据
				int nextPage = currentPage + 1;
				if(pageTotal >= nextPage) {
					OFFSET += LIMIT;
					isMoreData = true;
					
					Log.d("test", "offset : " + OFFSET);
					String url = apiBuff.toString();
					Pattern p = Pattern.compile("&offset=\\d*");
					Matcher m = p.matcher(url);
					url = m.replaceAll("&offset=" + OFFSET);
					Log.d("test", "mor url : " + url);
					
					currentPage++;
					mLoadData = new Thread(mLoadDataTaskExecutor);
					mLoadData.start();
				} 
			}
		}
	}
}
