/*
 * Runs the market's home screen: a five-page ViewPager kept in step with a navigator bar, with
 * search, category and manager-grid entries that open other screens. On create, a worker thread
 * prepares local data, fills the apps page, hides the splash, then starts three concurrent threads
 * for the update check, movie recommendations and game recommendations. Worker threads and the
 * minute timer never touch views. They store counts through PreferenceUtils or cache records and
 * post message codes to mHandler, which redraws on the main thread. initViews must run before any
 * thread starts, since the handler dereferences the page fields it sets.
 */
package com.priletra.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.priletra.market.bean.CacheBean;
import com.priletra.market.bean.HttpTask;
import com.priletra.market.bean.MarketUpdateInfo;
import com.priletra.market.bean.UpdateAppBean;
import com.priletra.market.constants.Const;
import com.priletra.market.db.LocalDbService;
import com.priletra.market.log.MarketLog;
import com.priletra.market.log.TimeLog;
import com.priletra.market.manager.HttpManager;
import com.priletra.market.manager.LoadDataHelper;
import com.priletra.market.manager.ScreenManager;
import com.priletra.market.service.MainActReceiver;
import com.priletra.market.tools.JsonParserTools;
import com.priletra.market.tools.MemoryTools;
import com.priletra.market.util.ApiUtils;
import com.priletra.market.util.HomePagerUtils;
import com.priletra.market.util.PreferenceUtils;
import com.priletra.market.util.ToastUtil;
import com.priletra.market.util.VersionUtil;
import com.priletra.market.view.ComplexPageView;
import com.priletra.market.view.CustomPageView;
import com.priletra.market.view.ManagerView;
import com.priletra.market.view.MyPagerAdapter;
import com.priletra.market.view.NavigatorBar;
import com.priletra.market.view.OnGridItemClickListener;
import com.priletra.market.view.OnNavigatorChangedListener;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity that also acts as the click listener for the search button and the six movie and
 * game tiles on the complex pages.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set on the first Back press and cleared by a runnable posted 2000 ms later; a Back press
	 * while it is true exits the app.
	 */
	private boolean flagDoubleClick = false;
	private NavigatorBar mNavigatorBar = null;
	private ViewPager mHomePager = null;
	private View mSplashView = null;
	private CustomPageView mAppsPageView = null;
	private ComplexPageView mMoviesPage = null;
	private ComplexPageView mGamesPage = null;
	private ManagerView mManagerView = null;
	private ManagerView mSoftPage = null;

	private HomePagerUtils mPagerUtils = null; // 初始化ViewPager数据

	private LoadDataHelper mDataHelper = null;
	private ScreenManager mScreenManager = null;
	private HttpManager mHttpManager = null;
	private LocalDbService mDbService = null;
	private MemoryTools mMemoryTools = null;

	/**
	 * Registered in onCreate for ACTION_SCREEN_CHANGED only and unregistered in onDestroy, so the
	 * two calls must stay paired.
	 */
	private MainActReceiver mActReceiver = null;
	private IntentFilter mActFilter = null;
	private FragmentManager mFragmentManager = null;
	/**
	 * One fragment instance, reused each time grid item 3 replaces the main container with it.
	 */
	private MemoryFragment mMemFrag = null;
	/**
	 * Drives mMemoryCaculate every minute and is cancelled in onDestroy so the task stops posting.
	 */
	private Timer mTimer = null;

	@SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Const.Msg.SCREEN_INIT_FINISHED:
				mAppsPageView.setPageData(mScreenManager.getScreenList());
				break;
			case Const.Msg.LOAD_DATA_TASK_FINISHED:
				mSplashView.setVisibility(View.GONE);
				break;
			case Const.Msg.LOAD_RECOMMEND_MOVIE_DATA:
				mMoviesPage.refreshData();
				break;
			case Const.Msg.LOAD_RECOMMEND_GAME_DATA:
				mGamesPage.refreshData();
				break;
			case Const.Msg.CHECK_FOR_UPDATE:
				// The count comes from mCheckForUpdate or an earlier run. With size 3, manager
				// item 1 reads "3个" with its tip on and navigator 4 shows a tip; with 0, it reads
				// "暂无" and both tips are cleared.
				int size = PreferenceUtils.getUpdateNums();

				if (size == 0) {
					mNavigatorBar.cleanNavigatorTips(4);
					mManagerView.setItemTips(1,
							false);
					mManagerView.setItemNums(1,
							"暂无");
				} else {
					mNavigatorBar.setNavigatorTips(4);
					mManagerView.setItemNums(1,
							size + "个");
					mManagerView.setItemTips(1,
							true);
				}

				// Resets the self-update item to the version name. Only SHOW_UPDATE_DIALOG switches
				// it to "有更新".
				showMarketUpdates(false);
				break;
			// Item 0 shows the installed-app total stored by mCheckForUpdate; item 2 shows the
			// stored package count, or "暂无" when it is 0.
			case Const.Msg.DISPLAY_MANAGER_DATA:
				mManagerView.setItemNums(0,
						PreferenceUtils.getTotalApps() + "个");

				int pkgSize = PreferenceUtils.getPackageNum();
				if (pkgSize != 0) {
					mManagerView.setItemNums(2,
							pkgSize + "个");
				} else {
					mManagerView.setItemNums(2,
							"暂无");
				}

				break;
			case Const.Msg.UPDATE_MEMORY_PERCENT:
				// arg1 carries the percent from mMemoryTools; 42 is shown as "42%".
				mManagerView.setItemNums(3,
						msg.arg1 + "%");
				break;
			case Const.Msg.SHOW_UPDATE_DIALOG:
				// msg.obj must be the MarketUpdateInfo built by mUpdateSelfTask, as the cast below
				// assumes.
				showMarketUpdates(true);
				final UpdateDialog mDialog = new UpdateDialog(
						MainActivity.this, (MarketUpdateInfo) msg.obj);
				mDialog.setOnDialogButtonClickListener(new UpdateDialog.OnDialogButtonClickListener() {

					@Override
					public void onPositionButtonClick(View v) {
					}

					// Cancelling keeps the "有更新" label and tip on item 4 and closes the dialog.
					@Override
					public void onNegativeButtonClick(View v) {
						showMarketUpdates(true);
						mDialog.dismiss();
					}
				});
				break;
			case Const.Msg.NO_UPDATE:
				ToastUtil.showToast(MainActivity.this, "已经是最新的了");
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawableResource(R.drawable.all_bg);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// Views are looked up and cached first, because the handler cases and listeners
		// dereference these fields.
		initViews();

		mDataHelper = LoadDataHelper.getDataHelper();
		mScreenManager = ScreenManager.getManager();
		mHttpManager = HttpManager.getHttpManager(this);
		mDbService = LocalDbService.getInstance(this);
		mMemoryTools = MemoryTools.getMemoryTools(this);
		mFragmentManager = getSupportFragmentManager();
		mMemFrag = new MemoryFragment();

		mActReceiver = new MainActReceiver(this);
		mActFilter = new IntentFilter();
		mActFilter.addAction(Const.Action.ACTION_SCREEN_CHANGED);
		registerReceiver(mActReceiver, mActFilter);

		// Database setup and screen loading run off the main thread; results reach the UI only
		// through mHandler messages.
		new Thread(mLoadDataTask).start();

		// 每分钟轮询一次内存占用
		mTimer = new Timer();
		// The first run is after 1 s, then every 60 s. The task runs on the timer's own thread, so
		// it only posts UPDATE_MEMORY_PERCENT.
		mTimer.scheduleAtFixedRate(mMemoryCaculate, 1000, 60 * 1000);

		// Refreshes the memory figure right away when the memory fragment is pushed or popped,
		// rather than waiting up to a minute for the timer.
		mFragmentManager
				.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {
						int percent = mMemoryTools.getMemoryPercent();
						Message msg = mHandler.obtainMessage();
						msg.arg1 = percent;
						msg.what = Const.Msg.UPDATE_MEMORY_PERCENT;
						mHandler.sendMessage(msg);
					}
				});

	}

	/**
	 * Builds the pager from HomePagerUtils and wires every listener; the casts below assume its
	 * page order: 0 apps, 1 movies, 2 games, 3 soft, 4 manager.
	 */
	private void initViews() {
		findViewById(R.id.market_search).setOnClickListener(this);
		mPagerUtils = new HomePagerUtils(this);

		mSplashView = findViewById(R.id.market_home_default_splash);

		mNavigatorBar = (NavigatorBar) findViewById(R.id.market_home_navigator_bar);
		mHomePager = (ViewPager) findViewById(R.id.market_home_main_pager);
		// Keeps up to three pages on each side of the current one attached, so switching tabs does
		// not rebuild the pages the handler updates.
		mHomePager.setOffscreenPageLimit(3);

		MyPagerAdapter mAdapter = new MyPagerAdapter(
				mPagerUtils.getHomeViews());
		mHomePager.setAdapter(mAdapter);

		mAppsPageView = (CustomPageView) mPagerUtils.getPageView(0);
		mMoviesPage = (ComplexPageView) mPagerUtils.getPageView(1);
		mGamesPage = (ComplexPageView) mPagerUtils.getPageView(2);

		mSoftPage = (ManagerView) mPagerUtils.getPageView(3);
		mManagerView = (ManagerView) mPagerUtils.getPageView(4);

		// 电影页面点击事件
		mMoviesPage.findViewById(R.id.market_complex_item_1)
				.setOnClickListener(this);
		mMoviesPage.findViewById(R.id.market_complex_item_2)
				.setOnClickListener(this);
		mMoviesPage.findViewById(R.id.market_complex_item_3)
				.setOnClickListener(this);
		// 游戏页面点击事件
		mGamesPage.findViewById(R.id.market_complex_item_4)
				.setOnClickListener(this);
		mGamesPage.findViewById(R.id.market_complex_item_5)
				.setOnClickListener(this);
		mGamesPage.findViewById(R.id.market_complex_item_6)
				.setOnClickListener(this);

		// This listener and the page-change listener below keep bar and pager in sync in both
		// directions: tapping a tab moves the pager, and swiping moves the highlighted tab.
		mNavigatorBar
				.setOnNavigatorChangedListener(new OnNavigatorChangedListener() {

					@Override
					public void onStateChanged(int index) {
						mHomePager.setCurrentItem(index);
					}
				});

		mHomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mNavigatorBar.setCurrentNavigator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Manager grid positions: 0 all apps, 1 updates, 2 packages, 3 memory fragment, 4
		// self-update check, 5 feedback dialog.
		mManagerView.setOnGridItemClickListener(new OnGridItemClickListener() {

			@Override
			public void onItemClick(int position) {

				switch (position) {
				case 0:
					Intent appManagerIntent = new Intent(MainActivity.this,
							AppManagerAct.class);
					appManagerIntent.putExtra("type", "all");
					// The request code is matched in onActivityResult with APP_MANAGER_RESP and the
					// "type" extra.
					startActivityForResult(appManagerIntent,
							Const.ReqCode.APP_MANAGER_REQ);
					break;
				case 1:
					Intent appUpdateIntent = new Intent(MainActivity.this,
							AppManagerAct.class);
					appUpdateIntent.putExtra("type", "update");
					startActivityForResult(appUpdateIntent,
							Const.ReqCode.APP_MANAGER_REQ);
					break;
				case 2:
					Intent pkgIntent = new Intent(MainActivity.this,
							ApkManagerAct.class);
					// The request code is matched in onActivityResult with APKMANAGER_RESP and the
					// "pkg_num" extra.
					startActivityForResult(pkgIntent,
							Const.ReqCode.APKMANAGER_REQ);
					break;
				case 3:
					FragmentTransaction trans = mFragmentManager
							.beginTransaction();
					trans.replace(R.id.market_home_main_container, mMemFrag);
					trans.addToBackStack(null);
					trans.commit();
					break;
				case 4:
					// The network check runs on its own thread; the toast shows at once, and the
					// result arrives later as SHOW_UPDATE_DIALOG or NO_UPDATE.
					new Thread(mUpdateSelfTask).start();
					ToastUtil.showToast(MainActivity.this, "正在检测更新");
					break;
				case 5:
					new DescriptionDialog(MainActivity.this,
							R.layout.page_feed_back_layout);
					break;
				default:
					break;
				}
			}
		});

		// Each soft-grid position passes a fixed browse id to startDirectoryListAct; position 5
		// passes 0, which also adds the "APP" channel.
		mSoftPage.setOnGridItemClickListener(new OnGridItemClickListener() {

			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					startDirectoryListAct(1024);
					break;
				case 1:
					startDirectoryListAct(1016);
					break;
				case 2:
					startDirectoryListAct(1022);
					break;
				case 3:
					startDirectoryListAct(1018);
					break;
				case 4:
					startDirectoryListAct(1020);
					break;
				case 5:
					startDirectoryListAct(0);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * true marks item 4 with "有更新" and its tip; false restores the current version name without a
	 * tip. Must be called on the main thread, as the handler does.
	 */
	public void showMarketUpdates(boolean flag) {
		if (flag) {
			mManagerView
					.setItemNums(4, "有更新");
			mManagerView.setItemTips(4, true);
		} else {
			mManagerView.setItemNums(4,
					VersionUtil.getVersionName(this));
			mManagerView.setItemTips(4, false);
		}
	}

	/**
	 * 数据加载
	 */
	private boolean loadRemoteData(String type, String url) {
		// Fetches url synchronously on the calling thread. Only on HTTP 200 is the body stored as
		// a "json" cache record under type, and true returned. Any other code leaves the cache
		// untouched and returns false, so callers post no refresh.
		HttpTask mTask = new HttpTask();
		mTask.setUrl(url);

		mHttpManager.loadDataFromRemote(mTask);

		boolean flag = false;

		if (mTask.getRespCode() == HttpURLConnection.HTTP_OK) {

			String jsonData = mTask.getRespData();

			CacheBean mMovieCache = new CacheBean(type, jsonData, "json");

			mDbService.insertCacheRecord(mMovieCache);

			flag = true;
		}

		return flag;
	}

	// ----------------Runnable ---------------//
	final Runnable mLoadDataTask = new Runnable() {

		// The steps are ordered: the database and update beans are prepared before the screen list
		// is read, and mCheckForUpdate later relies on getUpdateBeans having been filled here.
		@Override
		public void run() {
			// 初始化信息到数据库
			mDataHelper.initDatabase();
			/**
			 * 初始化更新列表数据
			 */
			mDataHelper.initUpdateBeans();
			// Screen data is set before SCREEN_INIT_FINISHED is queued, so the handler reads the
			// new list.
			mScreenManager.setScreenData(mDataHelper.getScreenApps());
			mHandler.sendEmptyMessage(Const.Msg.SCREEN_INIT_FINISHED);

			// Queued after SCREEN_INIT_FINISHED, so the splash hides only once the apps page has
			// its data.
			mHandler.sendEmptyMessageDelayed(Const.Msg.LOAD_DATA_TASK_FINISHED, 100);

			// Holds the network threads back for one second after the splash is hidden; an
			// interrupt is only printed and the threads still start.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// 检测更新
			new Thread(mCheckForUpdate).start();
			// 加载电影数据
			new Thread(mRemoteDataTask).start();
			// 加载游戏推荐
			new Thread(mLoadGameTask).start();

		}
	};

	/**
	 * Loads movie recommendations into the movie cache; the movie page refreshes 100 ms after a
	 * successful fetch and is left as is on failure.
	 */
	final Runnable mRemoteDataTask = new Runnable() {
		@Override
		public void run() {

			TimeLog.startTime = System.currentTimeMillis();
			String tempUrl = ApiUtils.getListApi()
					+ "&category=1001&limit=12&offset=3&sort_by=1&type=2";

			boolean flag = loadRemoteData(Const.Cache.movie,
					tempUrl);
			if (flag) {
				mHandler.sendEmptyMessageDelayed(Const.Msg.LOAD_RECOMMEND_MOVIE_DATA, 100);
			}
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("load movie data");

		}
	};

	/**
	 * Same flow as the movie task with the game category and cache key; on failure no refresh
	 * message is sent.
	 */
	final Runnable mLoadGameTask = new Runnable() {

		@Override
		public void run() {
			TimeLog.startTime = System.currentTimeMillis();
			String tempUrl = ApiUtils.getListApi()
					+ "&category=1002&limit=10&offset=0&sort_by=1&type=2";
			boolean flag = loadRemoteData(Const.Cache.game,
					tempUrl);
			if (flag)
				mHandler.sendEmptyMessageDelayed(Const.Msg.LOAD_RECOMMEND_GAME_DATA, 100);
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("load games data");
		}
	};

	/**
	 * 检测应用更新
	 */
	final Runnable mCheckForUpdate = new Runnable() {

		// Sends the list of installed apps to the update-check API and stores how many updates the
		// response reports.
		@Override
		public void run() {

			TimeLog.startTime = System.currentTimeMillis();

			List<UpdateAppBean> dataList = mDataHelper.getUpdateBeans();

			// Stored before the request, so DISPLAY_MANAGER_DATA shows the installed count even
			// when the post fails.
			PreferenceUtils.setTotalApps(dataList.size());

			// The whole bean list is serialized to one JSON string and posted as the single form
			// field "post_data".
			String postData = JsonParserTools.listToJson(dataList);

			HttpTask mTask = new HttpTask();

			String checkUrl = ApiUtils.getUpdateCheckApi() + "&device_id="
					+ BaseApplication.deviceId;
			MarketLog.d(checkUrl);
			mTask.setUrl(checkUrl);
			Map<String, String> data = new HashMap<String, String>();
			data.put("post_data", postData);
			mTask.setParams(data);

			mHttpManager.doPost(mTask);

			// On any other response code the update count from an earlier run is kept. Both
			// messages are still sent.
			if (mTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				// The stored update count is the parsed length of the response body, which
				// CHECK_FOR_UPDATE then shows, e.g. 3 becomes "3个".
				int size = JsonParserTools.parseJsonLengths(mTask
						.getRespData());
				MarketLog.d("update apps size : " + size);
				PreferenceUtils.setUpdateNums(size);
			}

			mHandler.sendEmptyMessageDelayed(Const.Msg.CHECK_FOR_UPDATE, 100);
			// Sent 10 ms after CHECK_FOR_UPDATE, so the update row is redrawn first.
			mHandler.sendEmptyMessageDelayed(Const.Msg.DISPLAY_MANAGER_DATA, 110);
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("check for update task");
		}
	};

	/**
	 * 计算内存并显示
	 */
	final TimerTask mMemoryCaculate = new TimerTask() {

		// Runs on the Timer thread, so it only measures and posts; the handler formats arg1 into
		// manager item 3.
		@Override
		public void run() {
			int percent = mMemoryTools.getMemoryPercent();
			Message msg = mHandler.obtainMessage();
			msg.arg1 = percent;
			msg.what = Const.Msg.UPDATE_MEMORY_PERCENT;
			mHandler.sendMessage(msg);
		}
	};

	// 检测应用更新
	final Runnable mUpdateSelfTask = new Runnable() {

		@Override
		public void run() {

			// The query carries this app's version code, and the URL is passed through
			// createSignature before the request.
			String updateUrl = ApiUtils.API_HEADER + "app_update?app_name=tvmarket&os=android&app_country=cn&vc="
					+ VersionUtil.getVersionCode(MainActivity.this);

			String sinatureUpdateUrl = ApiUtils.createSignature(updateUrl);

			MarketLog.d("tvmarket update check ...");

			HttpTask mUpdateTask = new HttpTask();
			mUpdateTask.setUrl(sinatureUpdateUrl);
			mHttpManager.loadDataFromRemote(mUpdateTask);

			// On a non-200 response no message is sent, so the user sees only the earlier "正在检测更新"
			// toast.
			if (mUpdateTask.getRespCode() == HttpURLConnection.HTTP_OK) {
				MarketUpdateInfo mInfo = JsonParserTools
						.parseToMarketInfos(mUpdateTask.getRespData());

				// A null parse result means no newer version; a non-null one travels to the
				// handler as msg.obj.
				if (mInfo == null) {
					Message msg = mHandler.obtainMessage();
					msg.what = Const.Msg.NO_UPDATE;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = Const.Msg.SHOW_UPDATE_DIALOG;
					msg.obj = mInfo;

					mHandler.sendMessage(msg);
				}

			}

		}
	};

	/**
	 * Reloads the screen apps and redraws the apps page through SCREEN_INIT_FINISHED. The list is
	 * read on the calling thread; only the redraw runs on the main thread.
	 */
	public void refreshScreen() {

		// mAppsPageView is null until initViews has run. After that the screen list is reloaded
		// and redrawn through SCREEN_INIT_FINISHED.
		if (mAppsPageView != null) {
			MarketLog.d("refreshScreen---"
					+ mDataHelper.getScreenApps().get(0).getName());
			mScreenManager.setScreenData(mDataHelper.getScreenApps());
			mHandler.sendEmptyMessage(Const.Msg.SCREEN_INIT_FINISHED);
		}

	}

	/**
	 * Acts only when both the request code and its matching response code agree; other result
	 * pairs are ignored.
	 */
	@Override
	protected void onActivityResult(int reqCode, int respCode, Intent intent) {
		super.onActivityResult(reqCode, respCode, intent);

		// APKMANAGER_RESP from the package manager screen carries the new package count.
		if (reqCode == Const.ReqCode.APKMANAGER_REQ
				&& respCode == Const.ReqCode.APKMANAGER_RESP) {
			if (intent != null) {
				// A missing "pkg_num" extra reads as 0, which is stored and shown as "暂无".
				PreferenceUtils.setPackageNum(intent.getIntExtra("pkg_num", 0));
				int pkgSize = PreferenceUtils.getPackageNum();
				if (pkgSize != 0) {
					mManagerView
							.setItemNums(2,
									pkgSize + "个");
				} else {
					mManagerView.setItemNums(
							2, "暂无");
				}
			}
		} else if (reqCode == Const.ReqCode.APP_MANAGER_REQ
				&& respCode == Const.ReqCode.APP_MANAGER_RESP) {
			if (intent != null) {
				// "all" refreshes the installed counts (DISPLAY_MANAGER_DATA). Any other type
				// refreshes the update count (CHECK_FOR_UPDATE).
				if (intent.getStringExtra("type").equals("all")) {
					// Both branches go through the handler, so the counts are re-read from
					// preferences rather than from the intent.
					mHandler.sendEmptyMessage(Const.Msg.DISPLAY_MANAGER_DATA);
				} else {
					mHandler.sendEmptyMessage(Const.Msg.CHECK_FOR_UPDATE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Movie tiles map to browse ids 1004 to 1006; game tiles map to hid values 1 to 3 in the
		// game channel.
		case R.id.market_complex_item_1:
			startDirectoryListAct(1004);
			break;
		case R.id.market_complex_item_2:
			startDirectoryListAct(1005);
			break;
		case R.id.market_complex_item_3:
			startDirectoryListAct(1006);
			break;
		case R.id.market_complex_item_4:
			startDirectoryGameListAct(1);
			break;
		case R.id.market_complex_item_5:
			startDirectoryGameListAct(2);
			break;
		case R.id.market_complex_item_6:
			startDirectoryGameListAct(3);
			break;
		case R.id.market_search:
			Intent searchIntent = new Intent(this, MarketSearAct.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动应用列表界面
	 */
	private void startDirectoryListAct(int browseId) {
		// The "channels" extra is added only for browse id 0 (the last soft-grid item); other ids
		// send only "browse_id".
		Intent dirIntent = new Intent(this, DirectoryListAct.class);
		if (browseId == 0) {
			dirIntent.putExtra("channels", "APP");
		}
		dirIntent.putExtra("browse_id", browseId);

		startActivity(dirIntent);
	}

	private void startDirectoryGameListAct(int hid) {
		// Game lists always pass the "GAME" channel and category "1002", the same category used by
		// mLoadGameTask.
		Intent dirIntent = new Intent(this, DirectoryListAct.class);
		dirIntent.putExtra("hid", hid);
		dirIntent.putExtra("channels", "GAME");
		dirIntent.putExtra("category", "1002");
		startActivity(dirIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Example: Back at 0 s sets the flag, shows the toast and returns false; Back at 1.5 s
		// calls exit. Back at 2.5 s finds the flag cleared and counts as a first press again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// With the memory fragment open, Back closes it.
			if (keyCode == KeyEvent.KEYCODE_BACK && mFragmentManager.getBackStackEntryCount() > 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (keyCode == KeyEvent.KEYCODE_BACK && !flagDoubleClick) {
				flagDoubleClick = true;
				ToastUtil.showToast(this, "再按一次退出程序");
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						flagDoubleClick = false;
					}
				}, 2000);

				return false;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && flagDoubleClick) {
				this.exit();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the receiver and the memory timer; the worker threads started in onCreate are not
		// stopped here.
		super.onDestroy();
		unregisterReceiver(mActReceiver);
		mTimer.cancel();
	}

}
