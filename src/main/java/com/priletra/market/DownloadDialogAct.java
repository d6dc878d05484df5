/*
 * Shows a fixed-width download dialog for one file described by the launching intent, starts that
 * file's download through the shared DownManager and closes itself when the download ends.
 * onCreate builds a DownloadTask from the intent extras, sizes the dialog and fills its views. It
 * then registers a Downloader whose listener updates the progress views, and on completion
 * broadcasts the result, optionally installs the file and removes the task. Focus changes move a
 * FocusView highlight over the focused control, and the back key is swallowed.
 */
package com.priletra.market;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.DownloadTask;
import com.priletra.market.constants.Const;
import com.priletra.market.download.DownManager;
import com.priletra.market.download.Downloader;
import com.priletra.market.download.DownloaderTask;
import com.priletra.market.tools.AppTools;
import com.priletra.market.util.DownloadUtil;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.PreferenceUtils;
import com.priletra.market.view.DownloadDialogActView;
import com.priletra.market.view.DownloadDialogButton;
import com.priletra.market.view.FocusView;

public class DownloadDialogAct extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private DownloadDialogActView mDialogView = null;
	private DownloadTask mDownloadTask = null;
	private FocusView mDialogRectView = null;
	private TextView mDialogTitle = null;
	private TextView mDlTotalSize = null;
	private TextView mDlCompleted = null;
	private ProgressBar mDlProgressBar = null;
	private CheckBox mDlCheckBox = null;
	private DownloadDialogButton mDlBtn = null;

	/**
	 * Dialog width in pixels, set in onCreate as dialog_max_width times
	 * BaseApplication.screenScale; for example, 600 with a scale of 1.5 gives 900.
	 */
	private int MAX_WIDTH = 0;

	/**
	 * Reused highlight rectangle, held in the coordinates of the dialog view's parent while a
	 * control has focus and emptied when focus leaves.
	 */
	private Rect mFocusRect = null;
	private DownManager mDownManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.anim.download_dialog_enter_anim);
		getWindow().setWindowAnimations(R.anim.download_dialog_exit_anim);
		super.onCreate(savedInstanceState);
		mDownManager = DownManager.getDownManager();
		setContentView(R.layout.page_download_dialog);
		float scale = BaseApplication.screenScale;
		MAX_WIDTH = (int) (getResources().getDimension(
				R.dimen.dialog_max_width) * scale);
		// 初始化下载任务
		Intent dlIntent = getIntent();
		mDownloadTask = new DownloadTask();
		mDownloadTask.setUrl(dlIntent.getStringExtra("file_url"));
		mDownloadTask.setSavePath(DownloadUtil.getDownloadDirPath(this));
		mDownloadTask.setTitle(dlIntent.getStringExtra("title"));
		// The size extra must be a decimal string, because a null or non-numeric value makes
		// Long.parseLong throw and onCreate fail.
		mDownloadTask.setSize(Long.parseLong(dlIntent.getStringExtra("size")));
		mDownloadTask.setState(2);
		mDownloadTask.setCompleted(0L);
		mDownloadTask.setPercent(0);
		mDownloadTask.setId(dlIntent.getStringExtra("id"));
		// 初始化视图
		mDialogView = (DownloadDialogActView) findViewById(R.id.download_dialog_act_view);
		mDialogRectView = (FocusView) findViewById(R.id.focus_view);
		mDialogRectView.setFocusDrawable(R.drawable.dialog_button_focus_bg);
		// Overrides the layout's width with MAX_WIDTH, then asks for a new layout so the change
		// takes effect.
		ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
		params.width = MAX_WIDTH;
		mDialogView.requestLayout();
		mFocusRect = new Rect();
		initViews();
		// 添加下载任务
		final DownloaderTask mTask = new DownloaderTask(mDownloadTask.getUrl(),
				mDownloadTask.getId());
		final Downloader mDownloader = new Downloader(this, mTask,
				new Downloader.ProgressListener() {

					@Override
					public void onProgressChanged(final DownloaderTask task) {
						// View updates go through mHandler, which was created with the activity
						// and so runs them on the activity's thread, whatever thread calls the
						// listener.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mDlProgressBar.setProgress(task.getPercent());
								String completed = Formatter
										.formatShortFileSize(
												DownloadDialogAct.this,
												task.getCompleted());
								mDlCompleted.setText(completed);
							}

						});
					}

					@Override
					public void onFinished(DownloaderTask task) {
						// 通知已下载完成
						Intent finish = new Intent(
								Const.Action.ACTION_DOWNLOAD_COMPLETED);
						finish.putExtra("path", task.getSavePath());
						finish.putExtra("pack", task.getId());
						sendBroadcast(finish);
						// 安装并移除下载任务
						if (PreferenceUtils.isDownloadFinishStartInstall()) {
							PackageUtils.installApk(DownloadDialogAct.this,
									task.getSavePath());
						}
						// Removes the finished downloader from the shared manager before closing;
						// onError and the button close the dialog without this call.
						mDownManager.removeTask(mTask.getId());
						finish();
					}

					@Override
					public void onError(DownloaderTask task) {
						// the detail page under this dialog tells of the failure
						finish();
					}
				});
		// Registers the downloader under the intent's id, then asks the manager to schedule; when
		// the download actually starts is up to DownManager.
		mDownManager.addTask(mTask.getId(), mDownloader);
		mDownManager.schedule();
	}

	private void initViews() {
		mDialogTitle = (TextView) mDialogView.findViewById(R.id.title);
		mDlTotalSize = (TextView) mDialogView.findViewById(R.id.total);
		mDlCompleted = (TextView) mDialogView.findViewById(R.id.completed);
		mDlProgressBar = (ProgressBar) mDialogView.findViewById(R.id.progress);
		mDlCheckBox = (CheckBox) mDialogView.findViewById(R.id.check_box);
		mDlBtn = (DownloadDialogButton) mDialogView
				.findViewById(R.id.download_btn);
		// 设置视图
		mDialogTitle.setText(mDownloadTask.getTitle());
		mDlTotalSize.setText(AppTools.fileSize(mDownloadTask.getSize()));
		mDlCompleted.setText("--");
		mDlProgressBar.setProgress(0);
		mDlCheckBox.setChecked(PreferenceUtils.isDownloadFinishStartInstall());
		mDlCheckBox.setOnFocusChangeListener(this);
		mDlBtn.setOnFocusChangeListener(this);
		// 注册事件
		mDlCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceUtils
								.setDownloadFinishStartInstall(isChecked);
					}
				});
		mDlBtn.setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// getHitRect gives the control's bounds relative to the dialog view, so the dialog's own
		// offset is added: a dialog at (100,50) and a button at (20,30,220,90) give
		// (120,80,320,140).
		if (hasFocus) {
			Rect outRect = new Rect();
			mDialogView.getHitRect(outRect);
			v.getHitRect(mFocusRect);
			mFocusRect.left += outRect.left;
			mFocusRect.top += outRect.top;
			mFocusRect.right += outRect.left;
			mFocusRect.bottom += outRect.top;
			mDialogRectView.setLayoutRect(mFocusRect);
		} else {
			// A newly focused control sets the highlight again through the branch above.
			mFocusRect.setEmpty();
			mDialogRectView.clearFocusable();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_btn:
			// Only closes the dialog; the downloader stays registered with DownManager.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming BACK keeps the dialog open, while other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Field initializers run before onCreate, so the handler exists before any progress callback
	 * can post to it.
	 */
	final Handler mHandler = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
