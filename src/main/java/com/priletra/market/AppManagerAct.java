/*
 * Shows either all installed apps the market tracks or only those with a newer version, chosen by
 * the intent's "type" extra. onCreate registers a package-removal receiver, builds the views and
 * starts mInitDataTask on a plain thread. That task posts the installed list to the update-check
 * API, fetches details for the returned ids and, for the full view, merges those details into
 * locally read package info. Results reach the views only through mHandler messages, which install
 * a fresh AppManagerAdapter and rebuild mAppsIndex, the package-to-position map that downloadAll
 * and ManagerReceiver depend on.
 */
package com.priletra.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.HttpTask;
import com.priletra.market.bean.UpdateAppBean;
import com.priletra.market.constants.Const;
import com.priletra.market.download.DownManager;
import com.priletra.market.download.Downloader;
import com.priletra.market.download.DownloaderTask;
import com.priletra.market.log.MarketLog;
import com.priletra.market.log.TimeLog;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.tools.JsonParserTools;
import com.priletra.market.tools.MemoryTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.PreferenceUtils;
import com.priletra.market.util.ToastUtil;
import com.priletra.market.view.PrefixTextView;
import com.priletra.market.view.ProgressView;
import com.priletra.market.view.SelectScrollGridView;
import com.priletra.market.view.UpdateAppItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManagerAct extends BaseActivity implements View.OnClickListener {

	// 显示加载条
	private static final int SHOW_WAITING_BAR = 16;
	// 加载更新列表
	private static final int LOAD_UPDATE_LIST_TASK = 17;
	// 加载全部应用列表
	private static final int LOAD_TOTAL_APP_LIST_TASK = 20;
	// 全部应用列表中有应用被卸载
	private static final int PACKAGE_REMOVED = 21;
	// 更新列表中有应用被卸载
	private static final int PACKAGE_UPDATE_REMOVED = 32;
	// 返回结果码
	private static final int BACK_STATE_CODE = Const.ReqCode.APP_MANAGER_RESP;

	/**
	 * Replaced in onCreate by the intent's "type" extra; "update" shows only apps with updates,
	 * and the "all" comparisons below pick mTotalAppList as the list behind the grid.
	 */
	private String mManagerType = "all";

	// 已装应用总计
	private TextView mResultsText = null;
	// 内置存储空间总量
	private PrefixTextView mSdTotalText = null;
	// 内置存储空间可用
	private PrefixTextView mSdAvailText = null;
	// 内置存储显示区域
	private View mSdLay = null;
	// 我要更新按钮
	private Button mUpdateAllBtn = null;
	// 应用列表
	private SelectScrollGridView mAppGridView = null;
	// 加载条
	private ProgressBar mLoadingBar = null;
	/**
	 * Made visible with a "no updates" text when the update view has nothing to show.
	 */
	private TextView mNoContentText = null;

	// 内存工具
	private MemoryTools mMemTools = null;
	// 帮助对象
	private LoadDataHelper mDataHelper = null;
	// HTTP通信管理器
	private HttpManager mHttpManager = null;

	// 当前更新列表
	private List<AppBean> mUpdateList = null;
	// 全部应用列表
	private List<AppBean> mTotalAppList = null;

	/**
	 * Maps each package name to its position in the list the adapter currently shows. initIndex
	 * rebuilds it after every load and removal; it is null until the first load message runs,
	 * which ManagerReceiver checks.
	 */
	private HashMap<String, Integer> mAppsIndex = null;

	/**
	 * Created anew by each load message; GetAppSizeTask and the removal messages assume one
	 * already exists.
	 */
	private AppManagerAdapter mAdapter = null;

	private AppManagerMenu mAppMenu = null;

	private DownManager mDownManager = null;

	/**
	 * Listens for ACTION_PACKAGE_REMOVED on the "package" scheme; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private ManagerReceiver mMgrReceiver = null;
	private IntentFilter mMgrFilter = null;

	/**
	 * Position of the last tapped item or, after an uninstall, of the entry just removed; -1
	 * before either happens.
	 */
	private int mCurrentSelectedIndex = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		getWindow().setBackgroundDrawableResource(R.drawable.all_bg);
		super.onCreate(savedInstanceState);
		// 载入视图
		this.setContentView(R.layout.activity_app_manager);
		// 获取传过来的数据
		this.mManagerType = this.getIntent().getStringExtra("type");

		this.mMemTools = MemoryTools.getMemoryTools(this);
		// 获取HTTP通信管理器实例
		this.mHttpManager = HttpManager.getHttpManager(this);
		// 获取数据助理实例
		this.mDataHelper = LoadDataHelper.getDataHelper();

		this.mDownManager = DownManager.getDownManager();

		mMgrReceiver = new ManagerReceiver();
		mMgrFilter = new IntentFilter();
		mMgrFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		mMgrFilter.addDataScheme("package");
		// The receiver is live before any list loads; removals that arrive earlier find mAppsIndex
		// null and are ignored.
		this.registerReceiver(mMgrReceiver, mMgrFilter);

		// 初始化各视图
		this.initViews();

		// The HTTP calls run off the main thread; everything the thread produces reaches the views
		// through mHandler.
		new Thread(this.mInitDataTask).start();
	}

	/**
	 * 初始化各视图
	 */
	private void initViews() {
		// 返回按钮
		this.findViewById(R.id.market_back).setOnClickListener(this);
		this.mResultsText = (TextView) this.findViewById(R.id.market_results_num);
		this.mSdAvailText = (PrefixTextView) this.findViewById(R.id.market_app_manager_sd_available);
		this.mSdTotalText = (PrefixTextView) this.findViewById(R.id.market_app_manager_sd_total);
		this.mSdLay = this.findViewById(R.id.market_app_manager_sd_lay);
		this.mUpdateAllBtn = (Button) this.findViewById(R.id.market_app_manager_update_all);
		this.mUpdateAllBtn.requestFocus();
		this.mUpdateAllBtn.setOnClickListener(this);
		this.mAppGridView = (SelectScrollGridView) this.findViewById(R.id.market_app_manager_grid_view);
		this.mLoadingBar = (ProgressBar) this.findViewById(R.id.market_loading_bar);
		this.mNoContentText = (TextView) this.findViewById(R.id.market_no_content);

		// The storage summary applies only to the full list, so the update view hides it.
		if (mManagerType.equals("update")) {
			// 如果不是查看所有应用界面
			this.mSdLay.setVisibility(View.INVISIBLE);
		}

		// 计算出内置存储可用空间
		String avalSize = mMemTools.getStringAvailableInternalStorage();
		String totalSize = mMemTools.getStringTotalInternalStorage();

		// 显示内置存储空间
		this.mSdTotalText.setValue(totalSize);
		this.mSdAvailText.setValue(avalSize);

		this.mAppGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// 处理选中应用的逻辑
				AppManagerAct.this.dealItemClickEvent(view, position);
			}
		});
	}

	/**
	 * Two POSTs run in sequence on the loading thread, then the lists are built. mUpdateList and
	 * mTotalAppList are written here and read on the main thread only after the matching handler
	 * message, which is the hand-off point.
	 */
	final Runnable mInitDataTask = new Runnable() {

		@Override
		public void run() {
			// 显示加载条
			AppManagerAct.this.mHandler.sendEmptyMessage(SHOW_WAITING_BAR);
			TimeLog.startTime = System.currentTimeMillis();
			// Package name to position in mUpdateList, used below to copy server fields onto local
			// beans.
			final Map<String, Integer> mIndexUpdate = new HashMap<String, Integer>();
			// 从应用数据库中获取数据
			final List<UpdateAppBean> dataList = AppManagerAct.this.mDataHelper.getUpdateBeans();
			// 把数据列表转换为JSON串
			final String postData = JsonParserTools.listToJson(dataList);

			// 更新检测应用列表
			final HttpTask mTask = new HttpTask();
			final String checkUrl = ApiUtils.getUpdateCheckApi() + "&device_id=" + BaseApplication.deviceId;
			MarketLog.d(checkUrl);
			mTask.setUrl(checkUrl);
			final Map<String, String> data = new HashMap<String, String>();
			data.put("post_data", postData);
			mTask.setParams(data);
			// 进行HTTP POST请求
			AppManagerAct.this.mHttpManager.doPost(mTask);

			// If the check fails, mUpdateList stays null: the full view still lists local apps
			// without update marks, and the update view shows its empty message.
			if (mTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				/* 查看是否有需要更新的应用 */
				final String checkUpdateStr = JsonParserTools.parseListIds(mTask.getRespData());
				MarketLog.d(checkUpdateStr);

				final HttpTask mUpdateTask = new HttpTask();
				final String updateUrl = ApiUtils.getAppsApi();
				MarketLog.d(updateUrl);
				mUpdateTask.setUrl(updateUrl);
				final Map<String, String> mUpdateParams = new HashMap<String, String>();
				mUpdateParams.put("ids", checkUpdateStr);
				mUpdateTask.setParams(mUpdateParams);
				// 进行HTTP POST请求
				AppManagerAct.this.mHttpManager.doPost(mUpdateTask);
				MarketLog.d("HTTP RESPONSE CODE : " + mUpdateTask.getRespCode());
				if (mUpdateTask.getRespCode() == HttpURLConnection.HTTP_OK) {
					// 获取到的HTTP响应结果
					MarketLog.d(mUpdateTask.getRespData());
					AppManagerAct.this.mUpdateList = JsonParserTools.parseToList(mUpdateTask.getRespData(), true);
					if (AppManagerAct.this.mUpdateList != null) {
						// The stored update count is the size of the server list, set before icons
						// are resolved.
						PreferenceUtils.setUpdateNums(AppManagerAct.this.mUpdateList.size());
						for (int i = 0; i < AppManagerAct.this.mUpdateList.size(); i++) {
							// An update entry takes its icon from the installed copy of its
							// package when one is found; otherwise the adapter loads the bean's
							// icon URL.
							final AppBean mAppBean = PackageUtils
									.getPackageInfos(AppManagerAct.this, mUpdateList.get(i).getPackageName());
							if (mAppBean != null) {
								mUpdateList.get(i).setIconDrawable(mAppBean.getIconDrawable());
							}
						}
					}
				}
			}
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("load updated app info task");
			if (!AppManagerAct.this.mManagerType.equals("update")) {
				AppManagerAct.this.mTotalAppList = new ArrayList<AppBean>();
				if (AppManagerAct.this.mUpdateList != null) {
					for (int i = 0; i < AppManagerAct.this.mUpdateList.size(); i++) {
						mIndexUpdate.put(AppManagerAct.this.mUpdateList.get(i).getPackageName(), i);
					}
				}
				// Local beans are looked up by bean.getId() as a package name; packages no longer
				// installed come back null and are dropped, so the total can be smaller than
				// dataList.
				for (final UpdateAppBean bean : dataList) {
					final AppBean mAppBean = PackageUtils.getPackageInfos(AppManagerAct.this, bean.getId());
					if (mAppBean != null) {
						// Example: with mUpdateList [a, b], mIndexUpdate is {a:0, b:1}, so the
						// local bean for b takes its app id, APK URL, category, update flag, size
						// and time from mUpdateList.get(1).
						if (mIndexUpdate.containsKey(mAppBean.getPackageName())) {
							final AppBean mUpdateItem = AppManagerAct.this.mUpdateList
									.get(mIndexUpdate.get(mAppBean.getPackageName()));
							mAppBean.setAppId(mUpdateItem.getAppId());
							mAppBean.setApkUrl(mUpdateItem.getApkUrl());
							mAppBean.setCategory(mUpdateItem.getCategory());
							mAppBean.setNeedUpdate(mUpdateItem.isNeedUpdate());
							mAppBean.setSize(mUpdateItem.getSize());
							mAppBean.setUpdateTime(mUpdateItem.getUpdateTime());
						}
						AppManagerAct.this.mTotalAppList.add(mAppBean);
					}
				}
				PreferenceUtils.setTotalApps(AppManagerAct.this.mTotalAppList.size());
				// Both the load message and the task launch go through the same main-thread queue
				// in this order, so the adapter exists before GetAppSizeTask starts.
				AppManagerAct.this.mHandler.sendEmptyMessage(LOAD_TOTAL_APP_LIST_TASK);
				AppManagerAct.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						new GetAppSizeTask().execute();
					}
				});
			} else {
				AppManagerAct.this.mHandler.sendEmptyMessage(LOAD_UPDATE_LIST_TASK);
			}
		}
	};

	// UI事件处理
	final Handler mHandler = new Handler() {

		// The handler is created on the main thread with the activity, so every case runs on the
		// UI thread in the order the loading thread sent its messages.
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_TOTAL_APP_LIST_TASK:// 加载全部应用列表
				// Each load builds a new adapter and rebuilds the index from the same list, so
				// mAppsIndex positions match grid positions.
				AppManagerAct.this.mAdapter = new AppManagerAdapter(AppManagerAct.this, mManagerType);
				AppManagerAct.this.mAdapter.setList(mTotalAppList);
				AppManagerAct.this.mAppGridView.setAdapter(AppManagerAct.this.mAdapter);
				// 设置标题
				AppManagerAct.this.mResultsText.setText("共" + AppManagerAct.this.mTotalAppList.size() + "个应用");
				AppManagerAct.this.mLoadingBar.setVisibility(View.GONE);
				AppManagerAct.this.mResultsText.setVisibility(View.VISIBLE);
				AppManagerAct.this.mUpdateAllBtn.setVisibility(View.VISIBLE);
				AppManagerAct.this.mUpdateAllBtn.requestFocus();
				initIndex(mTotalAppList);
				break;
			case LOAD_UPDATE_LIST_TASK:// 加载更新列表
				// mUpdateList is null when either request failed or parsing gave no list.
				if ((AppManagerAct.this.mUpdateList == null) || AppManagerAct.this.mUpdateList.isEmpty()) {
					AppManagerAct.this.mLoadingBar.setVisibility(View.GONE);
					AppManagerAct.this.mNoContentText.setVisibility(View.VISIBLE);
					AppManagerAct.this.mNoContentText.setText("暂无更新");
				} else {
					AppManagerAct.this.mAdapter = new AppManagerAdapter(AppManagerAct.this, mManagerType);
					AppManagerAct.this.mAdapter.setList(AppManagerAct.this.mUpdateList);
					AppManagerAct.this.mAppGridView.setAdapter(AppManagerAct.this.mAdapter);
					AppManagerAct.this.mResultsText.setText("共" + AppManagerAct.this.mUpdateList.size() + "个更新");
					AppManagerAct.this.mLoadingBar.setVisibility(View.GONE);
					AppManagerAct.this.mUpdateAllBtn.setVisibility(View.VISIBLE);
					AppManagerAct.this.mUpdateAllBtn.requestFocus();
					AppManagerAct.this.mResultsText.setVisibility(View.VISIBLE);
					initIndex(AppManagerAct.this.mUpdateList);
				}
				break;
			case SHOW_WAITING_BAR:// 显示加载条
				AppManagerAct.this.mLoadingBar.setVisibility(View.VISIBLE);
				AppManagerAct.this.mUpdateAllBtn.setVisibility(View.INVISIBLE);
				AppManagerAct.this.mResultsText.setVisibility(View.INVISIBLE);
				break;
			// The receiver has already removed the entry and rebuilt the index; this only redraws
			// and refreshes the count.
			case PACKAGE_REMOVED:
				AppManagerAct.this.mAdapter.setList(mTotalAppList);
				AppManagerAct.this.mAdapter.notifyDataSetChanged();
				AppManagerAct.this.mResultsText.setText("共" + AppManagerAct.this.mTotalAppList.size() + "个应用");
				break;
			case PACKAGE_UPDATE_REMOVED:
				AppManagerAct.this.mAdapter.setList(mUpdateList);
				AppManagerAct.this.mResultsText.setText("共" + AppManagerAct.this.mUpdateList.size() + "个更新");
				AppManagerAct.this.mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * Positions follow list order; if a package name appears twice, the later position wins.
	 */
	private void initIndex(final List<AppBean> list) {
		mAppsIndex = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			mAppsIndex.put(list.get(i).getPackageName(), i);
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.market_back:// 返回按钮
			// quitPrepare runs before finish so the result intent and stored counts are set when
			// the activity closes.
			this.quitPrepare();
			this.finish();
			break;
		case R.id.market_app_manager_update_all:// 我要更新按钮
			this.downloadAll();
			break;
		}
	}

	/**
	 * 选中应用的逻辑处理
	 */
	private void dealItemClickEvent(final View view, final int position) {
		final AppBean appBean;
		// The grid position indexes whichever list backs the adapter for this view type.
		if (this.mManagerType.equals("all")) {
			appBean = this.mTotalAppList.get(position);
		} else {
			appBean = this.mUpdateList.get(position);
		}
		// Grid cells are UpdateAppItem views created by AppManagerAdapter, so the cast matches
		// what the adapter returns.
		final UpdateAppItem mItem = (UpdateAppItem) view;
		mCurrentSelectedIndex = position;
		// A new menu is built for each tap; any of its buttons closes it after acting.
		this.mAppMenu = new AppManagerMenu(this, new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				switch (v.getId()) {
				case R.id.market_app_detail: // 查看详情
					AppManagerAct.this.showAppDetail(appBean.getAppId());
					break;
				case R.id.market_app_uninstall: // 卸载应用
					PackageUtils.uninstallApk(AppManagerAct.this, appBean.getPackageName());
					break;
				case R.id.market_app_update: // 更新应用
					mItem.setProgressVisible(View.VISIBLE);
					AppManagerAct.this.downloadApp(appBean, mItem.getProgressView());
					break;
				case R.id.market_app_run: // 运行应用
					PackageUtils.runApp(AppManagerAct.this, appBean.getPackageName());
					break;
				}
				AppManagerAct.this.mAppMenu.dismiss();
			}
		});
		this.mAppMenu.setCommentFlag(false);
		// Beans without an app id have no detail page to open, so the detail entry is turned off.
		if (appBean.getAppId() == null || appBean.getAppId().equals("")) {
			this.mAppMenu.setDetailFlag(false);
		}
		// In the full view the update entry follows the bean's update flag; in the update view the
		// menu keeps its default state.
		if (this.mManagerType.equals("all")) {
			this.mAppMenu.setUpdateFlag(appBean.isNeedUpdate());
		}
		this.mAppMenu.showAtLocation((View) this.findViewById(R.id.market_app_manager_page),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 查看应用详情
	 */
	private void showAppDetail(final String appId) {
		final Intent appIntent = new Intent(this, AppInfoAct.class);
		appIntent.putExtra("app_id", appId);
		appIntent.putExtra("update", true);
		this.startActivity(appIntent);
	}

	/**
	 * 下载并安装应用
	 */
	private void downloadApp(final AppBean appBean, final View view) {
		// 创建下载任务
		final DownloaderTask mTask = new DownloaderTask(appBean.getApkUrl(), appBean.getPackageName());
		// view may be null when downloadAll starts an app whose cell is off screen; progress
		// updates are then skipped.
		final ProgressView mView = (ProgressView) view;
		final Downloader mDownloader = new Downloader(this, mTask, new Downloader.ProgressListener() {

			@Override
			public void onProgressChanged(final DownloaderTask task) {
				if (mView == null) {
					return;
				}
				// Progress is posted to the view so setProgress runs on the thread that owns it.
				mView.post(new Runnable() {
					@Override
					public void run() {
						mView.setProgress(task.getPercent());
					}
				});
			}

			@Override
			public void onFinished(final DownloaderTask task) {
				// The task is removed by package name before the install starts.
				AppManagerAct.this.mDownManager.removeTask(appBean.getPackageName());
				PackageUtils.installApk(AppManagerAct.this, task.getSavePath());
			}

			@Override
			public void onError(final DownloaderTask task) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mView != null) {
							mView.setVisibility(View.GONE);
						}
						ToastUtil.showToast(AppManagerAct.this, "下载失败：下载链接出错了");
					}
				});
			}
		});
		// Tasks are keyed by package name, the same key removeTask uses when the download
		// finishes.
		this.mDownManager.addTask(appBean.getPackageName(), mDownloader);
		this.mDownManager.schedule();
	}

	/**
	 * 下载所有
	 */
	private void downloadAll() {
		// Nothing to update when the check failed or has not finished.
		if (this.mUpdateList == null) {
			return;
		}
		final int size = this.mUpdateList.size();
		for (int i = 0; i < size; i++) {
			final AppBean appBean = this.mUpdateList.get(i);
			// only the items on screen have a cell to show their progress in
			// the grid shows the full list or the update list: the app's cell is found by its package
			final Integer position = this.mAppsIndex.get(appBean.getPackageName());
			// The child index is relative to the first visible cell: with the first visible
			// position 8 and the app at 10, child 2 is used; cells off screen give null.
			final View childView = position == null ? null
					: this.mAppGridView.getChildAt(position - this.mAppGridView.getFirstVisiblePosition());
			final UpdateAppItem mItem = (UpdateAppItem) childView;
			if (mItem != null) {
				mItem.setProgressVisible(View.VISIBLE);
			}
			this.downloadApp(appBean, mItem == null ? null : mItem.getProgressView());
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back closes the page only after quitPrepare sets the result, just like the back button.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出前准备
			this.quitPrepare();
			// 结束本页面
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 设置返回对应编码
	 */
	private void quitPrepare() {
		// The launch intent is reused as the result, carrying the view type back with the stored
		// counts.
		final Intent mIntent = this.getIntent();
		if (this.mManagerType.equals("all")) {
			mIntent.putExtra("type", "all");
			if (this.mTotalAppList != null) {
				PreferenceUtils.setTotalApps(this.mTotalAppList.size());
			}
		} else {
			// The update view stores its current count, or 0 when no list was loaded.
			PreferenceUtils.setUpdateNums(this.mUpdateList == null ? 0 : this.mUpdateList.size());
			mIntent.putExtra("type", "update");
		}
		this.setResult(BACK_STATE_CODE, mIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mMgrReceiver);
	}

	/**
	 * Used only in the full view: fills in sizes for mTotalAppList off the main thread, waits a
	 * fixed 2 seconds, then redraws the grid on the main thread.
	 */
	class GetAppSizeTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... params) {
			PackageUtils.getPackagesSize(AppManagerAct.this, AppManagerAct.this.mTotalAppList);
			try {
				Thread.sleep(2000);
			} catch (final InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			AppManagerAct.this.mAdapter.notifyDataSetChanged();
		}
	}

	class ManagerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// The data string has the form "package:<name>", so the part after the colon is
				// the package name.
				final String pkgName = intent.getDataString().split(":")[1];
				final Integer index = mAppsIndex == null ? null : mAppsIndex.get(pkgName);
				if (index == null) {
					// 被卸载的应用不在当前列表中
					return;
				}
				// Example: removing position 3 of 10 moves entries 4 to 9 down by one, which is
				// why the index is rebuilt right after.
				mCurrentSelectedIndex = index;
				if (mManagerType.equals("all")) {
					// the removed app loses its update mark, the one moving into its place keeps its own
					mTotalAppList.remove(mCurrentSelectedIndex).setNeedUpdate(false);
					// 删除后重建包名到位置的索引
					initIndex(mTotalAppList);
					mHandler.sendEmptyMessage(PACKAGE_REMOVED);
				} else {
					// The update view drops the entry from mUpdateList, the list its adapter
					// holds.
					mUpdateList.remove(mCurrentSelectedIndex);
					initIndex(mUpdateList);
					mHandler.sendEmptyMessage(PACKAGE_UPDATE_REMOVED);
				}

			}
		}

	}

}
