/*
 * Shows this app's own update prompt in a custom-laid-out AlertDialog and downloads the update
 * when OK is pressed. Download callbacks update the bar, the percent and the completed/length text
 * through mHandler. When the download finishes the APK is installed and the dialog closes; on an
 * error the buttons return. Both buttons do nothing until a listener is set.
 */
package com.priletra.market;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletra.market.bean.DlTask;
import com.priletra.market.bean.MarketUpdateInfo;
import com.priletra.market.download.DownloadManager;
import com.priletra.market.util.PackageUtils;
import com.priletra.market.util.ToastUtil;

public class UpdateDialog {
	private AlertDialog ad = null;
	private OnDialogButtonClickListener mListener = null;
	private ProgressBar mBar = null;
	private TextView mPercentText = null;
	private TextView mCompleteText = null;
	private DownloadManager mDownloadManager = null;
	private Context mContext = null;
	
	/**
	 * The dialog is shown as soon as it is constructed. Its window content is replaced only after
	 * show(), once the dialog has built its default content.
	 */
	protected UpdateDialog(Context context, final MarketUpdateInfo mInfo){
		mContext = context;
		ad = new AlertDialog.Builder(mContext).create();
		ad.show();
		ad.setCanceledOnTouchOutside(false);
		final Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_update);
		mDownloadManager = DownloadManager.getManager(mContext);
		TextView mContent = (TextView) window.findViewById(R.id.market_dialog_content);
		Button mOkBtn = (Button) window.findViewById(R.id.market_dialog_button_ok);
		Button mCancelBtn = (Button) window.findViewById(R.id.market_dialog_button_cancel);
		final View btnLay = window.findViewById(R.id.market_dialog_button_lay);
		final View progressLay = window.findViewById(R.id.market_dialog_progress_lay);
		mBar = (ProgressBar) window.findViewById(R.id.market_dialog_progress);
		mPercentText = (TextView) window.findViewById(R.id.market_dialog_percent);
		mCompleteText = (TextView) window.findViewById(R.id.market_dialog_complete);
		
		mContent.setText(mInfo.getContent());
		
		mOkBtn.requestFocus();
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener OK does nothing, so no download starts.
				if (mListener != null) {
					btnLay.setVisibility(View.INVISIBLE);
					progressLay.setVisibility(View.VISIBLE);
					// Downloads from the update URL, keyed by this app's package name.
					mDownloadManager.download("com.priletra.market", mInfo.getUpdateUrl());
					mListener.onPositionButtonClick(v);
				}
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onNegativeButtonClick(v);
				}
			}
		});
		// Registered on the manager returned by getManager. Progress is posted through mHandler,
		// while install and dismiss run directly in the callback.
		mDownloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
			@Override
			public void onDownload(final DlTask task) {
				// Once the file is whole it is installed from its save path and the dialog closes.
				if(task.isWhole()) {
					PackageUtils.installApk(mContext, task.getSavePath());
					//取消弹窗
					dismiss();
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mBar.setProgress(task.getPercent());
							mPercentText.setText(task.getPercent() + "%");
							mCompleteText.setText(task.getCompleted() + "/" + task.getLength());
						}
					});
				}
			}

			@Override
			public void onError(DlTask task) {
				// the buttons come back, so the download can be asked for again or dropped
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						progressLay.setVisibility(View.GONE);
						btnLay.setVisibility(View.VISIBLE);
						mOkBtn.requestFocus();
						ToastUtil.showToast(mContext, "下载失败：下载链接出错了");
					}
				});
			}
		});
	}
	
	/**
	 * Field initializers run before the constructor body, so this exists before any download
	 * callback. It posts to the thread that constructed the dialog.
	 */
	final Handler mHandler = new Handler();
	
	/**
	 * Must be called after construction for either button to act.
	 */
	public void setOnDialogButtonClickListener(OnDialogButtonClickListener l){
		this.mListener = l;
	}
	
	public void dismiss(){
		ad.dismiss();
	}

	/**
	 * 弹窗按钮的点击事件<br>
	 */
	public interface OnDialogButtonClickListener {
		public void onPositionButtonClick(View v);
		public void onNegativeButtonClick(View v);
	}
}
