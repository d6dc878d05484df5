/*
 * Scans external storage for APK archives on a background task, lists each with icon, label,
 * version and size, and lets the user install one, delete one, or delete all. FindTask walks the
 * tree through findAllApks to fill mApksList, then messages mHandler, which builds myListAdapter
 * over that same list on the main thread. An install click records its row in mItemBean, and
 * InstallReceiver matches the next package-added broadcast to that row, deletes the archive and
 * drops the row. mApksList stays null until a scan starts with the SD card available, so the exit
 * paths check it for null.
 */
package com.priletra.market;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.ManagerAppBean;
import com.priletra.market.bean.ManagerItemBean;
import com.priletra.market.constants.Const;
import com.priletra.market.log.MarketLog;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.PreferenceUtils;
import com.priletra.market.util.SDCardUtils;
import com.priletra.market.view.OnManagerItemClickListener;
import com.priletra.market.view.PrefixTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkManagerAct extends BaseActivity implements View.OnClickListener {
	private TextView mApksNumText = null;
	private ListView mApksListView = null;
	private View mLoadingPage = null;
	private TextView mApkPathText = null;
	private ProgressBar mLoadingBar = null;
	private Button mClearAllBtn = null;
	
	private List<ManagerAppBean> mApksList = null;
	private myListAdapter mAdapter = null;
	/**
	 * Counts directories whose path was just shown. In findAllApks it runs 0 to 5 and is reset on
	 * the sixth directory, so five of every six directories show their path and pause.
	 */
	private int countDiv = 0;
	private OnManagerItemClickListener mListener = null;
	private InstallReceiver mInstallReceiver = null;
	private IntentFilter mInstallFilter = null;
	
	/**
	 * Remembers the row and button of the last install click, for InstallReceiver and onResume. It
	 * is created in onCreate and nulled in onDestroy.
	 */
	private ManagerItemBean mItemBean = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawableResource(R.drawable.all_bg);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_apk_manager);
		
		// Registered before the scan, so an install started from a row is caught. The package data
		// scheme is needed because package-added broadcasts carry a package: URI, and a filter
		// without it would not match. onDestroy unregisters it.
		mInstallReceiver = new InstallReceiver();
		mInstallFilter = new IntentFilter();
		mInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		mInstallFilter.addDataScheme("package");
		registerReceiver(mInstallReceiver, mInstallFilter);
		
		initViews();
		
		mItemBean = new ManagerItemBean();
		
		new FindTask().execute();		// 开始扫描设备中存在的所有APK文件
	}
	
	private void initViews() {
		findViewById(R.id.market_back).setOnClickListener(this);
		mApksNumText = (TextView)findViewById(R.id.market_results_num);
		mApksListView = (ListView)findViewById(R.id.market_apks_list);
		mLoadingPage = findViewById(R.id.market_loading_page);
		mApkPathText = (TextView)findViewById(R.id.market_apk_manager_path);
		mLoadingBar = (ProgressBar)findViewById(R.id.market_loading_bar);
		
		mClearAllBtn = (Button)findViewById(R.id.market_apk_manager_clearall);
		
		mApksListView.setSelector(R.drawable.transparent);
		mApksListView.setItemsCanFocus(true);
		
		setResultsNum(0);	// 初始化显示为未扫描到 APK总数为 0
		
		mClearAllBtn.setOnClickListener(this);
		
		setOnManagerItemClickListener(new OnManagerItemClickListener() {
			@Override
			public void onInstallClick(View btn, int position) {
				((Button)btn).setText("安装中");
				// Stores which row and button started the install, so InstallReceiver can find the
				// row and onResume can restore the label if no matching install arrives.
				mItemBean.setPosition(position);
				mItemBean.setView(btn);
				PackageUtils.installApk(ApkManagerAct.this, mApksList.get(position).getPath());
			}

			@Override
			public void onDeleteClick(View btn, int position) {
				// Deletes the archive, then removes the same entry from the list the adapter
				// shares and refreshes the count and rows. The position is the one captured when
				// the row was last bound.
				PackageUtils.deleteApkPackage(mApksList.get(position).getPath());
				
				mApksList.remove(position);
				mAdapter.setList(mApksList);
				setResultsNum(mApksList.size());
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		// Runs when the user comes back from the installer. A button left on the in-progress label
		// is set back to the install text unless InstallReceiver marked the row as added. A
		// position of -1 is treated as no pending click.
		if(mItemBean != null && mItemBean.getPosition() != -1 && mItemBean.getView() != null && !mItemBean.isAdded()) {
			// 若之前已经点击过安装，并且未被注册 安装广播时恢复安装按钮文字
			((Button)mItemBean.getView()).setText("安装");
		}
		mItemBean.init();
	}
	
	/*
	 * 设置显示的APK数量
	 */
	private void setResultsNum(int num) {
		String fmt = getResources().getString(R.string.market_apk_manager_num);
		mApksNumText.setText(String.format(fmt, num));
	}
	
	/*
	 * 用于扫描目标文件夹及其子文件夹下的所有APK文件
	 */
	@SuppressLint("DefaultLocale")
	private void findAllApks(File file) {
		// Matches the extension case-insensitively, so .APK counts too. This runs on the FindTask
		// background thread, and each archive that parses becomes one entry in mApksList.
		if(file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
			ManagerAppBean mApp = new ManagerAppBean();
			
			final String filePath = file.getAbsolutePath();					// 得到文件或文件夹的绝对路径
			mApp.setPath(filePath);											// 设置路径
			MarketLog.d(filePath);
			final PackageManager mpm = getPackageManager();
			try {	
				// The second argument false makes the file readable by everyone, not only its
				// owner, before the package manager parses it.
				file.setReadable(true, false);
				
				PackageInfo mInfo = mpm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);	// 得到包信息	
				// A null result, as for an archive that cannot be parsed, leaves the file out. An
				// exception anywhere below also skips the file without a message.
				if(mInfo != null) {															// 当得到包信息不为空时设置各项值
					ApplicationInfo mAppInfo = mInfo.applicationInfo;
					// getPackageArchiveInfo does not fill these paths for an archive that is not
					// installed. Pointing them at the file lets loadIcon and loadLabel read
					// resources from it.
					mAppInfo.sourceDir = filePath;
					mAppInfo.publicSourceDir = filePath;
					mApp.setIcon(mAppInfo.loadIcon(mpm));					// 设置图标
					mApp.setTitle(mAppInfo.loadLabel(mpm).toString());		// 设置名称
					mApp.setVersion(mInfo.versionName);						// 设置版本信息
					mApp.setSize(Formatter.formatShortFileSize(ApkManagerAct.this,file.length()));// 设置大小并转换为标准格式
					mApp.setPackageName(mInfo.packageName);					// 设置包名
					// An empty current version makes the adapter hide that row's current-version
					// field.
					mApp.setCurrentVersion("");
					mApksList.add(mApp);									// 设置完成后添加至列表中
				}
			} catch(Exception e) {
				
			}
		} else if(file.isDirectory()) {
			// Trace: countDiv 0 to 4 shows the path, sleeps and increments, and at 5 it is reset
			// to 0 without showing. Directories one to five are displayed, six is not, and seven
			// starts the cycle again.
			if(countDiv > 4) countDiv = 0;
			else {
				final String filePath = file.getAbsolutePath();
				mApkPathText.post(new Runnable() {	// 此方法用于在 非主线程中更新UI
					@Override
					public void run() {
						mApkPathText.setText(filePath);
					}
				});
				try {
					Thread.sleep(10);		// 延迟10毫秒以显示当前扫描目录
				} catch (InterruptedException e1) {
					
				}
				
				countDiv++;
			}
			// listFiles returns null for a directory that cannot be read, so such a directory,
			// like an empty one, ends the recursion there.
			File[] fileList = file.listFiles();
			if(fileList != null && fileList.length > 0) {
				for(File subFile : fileList) {
					findAllApks(subFile);
				}
			}
		}
	}
	
	private void deleteAllPackages() {
		// The pacing runs off the main thread. The files, the list and the views are only changed
		// through mHandler.post, so the list view never lays out a list that shrank without notice,
		// and the one-second pause lets the list visibly shrink by one entry at a time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int size = mApksList.size();
				while(size > 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// a second tap's thread may have emptied the list already
							if(mApksList.isEmpty()) {
								return;
							}
							PackageUtils.deleteApkPackage(mApksList.get(0).getPath());
							mApksList.remove(0);
							mAdapter.setList(mApksList);
							setResultsNum(mApksList.size());
							mAdapter.notifyDataSetChanged();
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						;	// do nothing
					}
					// The size is re-read after each one-second pause, so the loop ends once the
					// posted removals have emptied the list. With three entries it posts about
					// three removals over three seconds.
					size = mApksList.size();
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.market_back:
			// Same exit path as the Back key in onKeyDown: report the count first, then finish.
			exitForback();
			finish();
			break;
		case R.id.market_apk_manager_clearall:
			deleteAllPackages();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			exitForback();
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);	// 其他键返回父类处理
	}
	
	/**
	 * Puts the remaining archive count into the launching intent and returns that intent as the
	 * result, so the caller learns how many archives are left.
	 */
	private void exitForback() {
		Intent mIntent = getIntent();
		if(mApksList != null) {
			mIntent.putExtra("pkg_num", mApksList.size());		// 退到主界面时把安装包数量通知主界面
		}
		// pkg_num is left out when no list was created because the SD card was unavailable.
		setResult(Const.ReqCode.APKMANAGER_RESP, getIntent());
	}
	
	/**
	 * 用于主线程和后台线程之间传递信息
	 */
	final Handler mHandler = new Handler() {
		// mHandler is created with the activity on the main thread, so every case here updates
		// views on that thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Const.Msg.TASK_FINISHED_FLAG:
				mLoadingPage.setVisibility(View.GONE);
				mApksListView.setVisibility(View.VISIBLE);
				mClearAllBtn.setVisibility(View.VISIBLE);
				mApksNumText.setVisibility(View.VISIBLE);
				setResultsNum(mApksList.size());					// 扫描完成时显示扫描到的APK总数
				// The adapter wraps mApksList itself, not a copy. Later removals from that list
				// appear once notifyDataSetChanged is called.
				mAdapter = new myListAdapter();
				mAdapter.setList(mApksList);
				mApksListView.setAdapter(mAdapter);
				break;
			// With no archives found, the loading page stays visible, but its bar is hidden and
			// the path text becomes the empty-result message.
			case Const.Msg.TASK_RESULTS_EMPTY:
				mApksListView.setVisibility(View.GONE);
				mApkPathText.setText(getResources().getString(R.string.market_apk_manager_list_empty));
				mLoadingBar.setVisibility(View.GONE);
				mClearAllBtn.setVisibility(View.GONE);
				mApksNumText.setVisibility(View.GONE);
				break;
			case Const.Msg.TASK_FINDING:
				String path = (String)msg.obj;
				mApkPathText.setText(path);
				break;
			case Const.Msg.ERROR_MSG:
				int errno = msg.arg1;
				switch (errno) {
				case Const.Error.ERROR_CODE_1:
					mApksListView.setVisibility(View.GONE);
					mApkPathText.setText(getResources().getString(R.string.market_sdcard_not_available));
					mLoadingBar.setVisibility(View.GONE);
					mClearAllBtn.setVisibility(View.GONE);
					mApksNumText.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			}
		}
	};
	
	public void setOnManagerItemClickListener(OnManagerItemClickListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Binds mAppsList to rows. setList must run before the list view asks for rows, because
	 * getCount and getView read the list directly.
	 */
	class myListAdapter extends BaseAdapter {
		public List<ManagerAppBean> mAppsList = null;
		private LayoutInflater mInflater = null;

		public myListAdapter() {
			mInflater = getLayoutInflater();
		}

		public void setList(List<ManagerAppBean> list) {
			mAppsList = list;
		}

		public int getCount() {
			return mAppsList.size();
		}

		public Object getItem(int position) {
			return mAppsList.get(position);
		}

		/**
		 * The item id is simply the position, so it changes whenever an earlier entry is removed.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// Only new rows are inflated and get a ViewHolder stored as the tag. Recycled rows
			// take their holder back from the tag and skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.apk_list_item, null);
				mHolder = new ViewHolder();
				mHolder.itemImg = (ImageView) convertView.findViewById(R.id.market_app_icon);
				mHolder.itemTitle = (PrefixTextView) convertView.findViewById(R.id.market_app_title);
				mHolder.itemVersion = (PrefixTextView) convertView.findViewById(R.id.market_app_version);
				mHolder.itemSize = (PrefixTextView) convertView.findViewById(R.id.market_app_size);
				mHolder.itemInstallBtn = (Button)convertView.findViewById(R.id.market_app_install);
				mHolder.itemDeleteBtn = (Button)convertView.findViewById(R.id.market_app_delete);
				mHolder.itemCurVersion = (PrefixTextView) convertView.findViewById(R.id.market_app_cur_version);
				
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder)convertView.getTag();
			}
			ManagerAppBean mab = mAppsList.get(position);
			mHolder.itemImg.setImageDrawable(mab.getIcon());
			mHolder.itemTitle.setValue(mab.getTitle());
			mHolder.itemVersion.setValue(mab.getVersion());
			mHolder.itemSize.setValue(mab.getSize());
			if(mab.getCurrentVersion().equals("")) {
				mHolder.itemCurVersion.setVisibility(View.GONE);
			} else {
				mHolder.itemCurVersion.setVisibility(View.VISIBLE);
				mHolder.itemCurVersion.setValue(mab.getCurrentVersion());
			}
			
			// Listeners are replaced on every bind, so a recycled row reports the position it
			// shows now, not the one it was first created for.
			final Integer index = position;	
			mHolder.itemInstallBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mListener != null) {
						mListener.onInstallClick(view, index);
					}
				}
			});
			
			mHolder.itemDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mListener != null) {
						mListener.onDeleteClick(view, index);
					}
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Holds the child views of one row, so getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		private ImageView itemImg;
		private PrefixTextView itemTitle;
		private PrefixTextView itemVersion;
		private PrefixTextView itemSize;
		private PrefixTextView itemCurVersion;
		private Button itemInstallBtn;
		private Button itemDeleteBtn;
	}

	/**
	 * 读取当前设备中所有SD上的APK文件包信息
	 */
	class FindTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground. It shows the loading page and hides
			// the list, the count and the clear-all button until a result message arrives.
			mLoadingPage.setVisibility(View.VISIBLE);
			mLoadingBar.setVisibility(View.VISIBLE);
			mApkPathText.setText(getResources().getString(R.string.market_apk_manager_scanning));
			mApksListView.setVisibility(View.GONE);
			mClearAllBtn.setVisibility(View.GONE);
			mApksNumText.setVisibility(View.GONE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// 首先检查SD卡是否插入
			if(SDCardUtils.isSdcardAvailable()) {
				countDiv = 0;	// 初始化分割次数
				// The list is created only on this branch. Without an SD card it stays null, which
				// is why the exit paths and the receiver check for null.
				mApksList = new ArrayList<ManagerAppBean>();	// 实例化APK列表
				File mSdcardFile = Environment.getExternalStorageDirectory();
				findAllApks(mSdcardFile);
				// TASK_FINISHED_FLAG shows the list and TASK_RESULTS_EMPTY shows the empty-result
				// text, each after a 100 ms delay.
				if(!mApksList.isEmpty()) {
					/*
					 * 文件查找完毕后延时100毫秒提示扫描完成
					 */
					mHandler.sendEmptyMessageDelayed(Const.Msg.TASK_FINISHED_FLAG, 100);
				} else {
					mHandler.sendEmptyMessageDelayed(Const.Msg.TASK_RESULTS_EMPTY, 100);
				}
			} else {
				// This message is sent without delay, unlike the two scan-result messages.
				Message msg = mHandler.obtainMessage();
				msg.what = Const.Msg.ERROR_MSG;
				msg.arg1 = Const.Error.ERROR_CODE_1;
				// ERROR_CODE_1 hides the list and shows the SD card unavailable text.
				mHandler.sendMessage(msg);
			}
			
			return null;
		}
	}
	
	class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The -1 and null checks run before get(position), so the list is read only when an
			// install click is pending and a list exists. getSchemeSpecificPart of the package:
			// URI gives the installed package name.
			int position = mItemBean.getPosition();
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && position != -1 && mApksList != null
					&& intent.getData().getSchemeSpecificPart().equals(mApksList.get(position).getPackageName())) {
				// The position was stored by the last install click; only that row's package
				// counts. The installed archive is deleted and its row dropped, and setAdded(true)
				// keeps onResume from resetting the button text.
				PackageUtils.deleteApkPackage(mApksList.get(mItemBean.getPosition()).getPath());
				mApksList.remove(mItemBean.getPosition());
				mAdapter.setList(mApksList);
				setResultsNum(mApksList.size());
				mAdapter.notifyDataSetChanged();
				mItemBean.setAdded(true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mInstallReceiver);
		mItemBean = null;
		// 没有SD卡时列表未被创建
		if(mApksList != null) {
			// Saves the remaining archive count to preferences. This is skipped when no list was
			// ever created.
			PreferenceUtils.setPackageNum(mApksList.size());
		}
	}
}
