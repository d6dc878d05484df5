/*
 * Button that holds one of four app states from ILocalAppDb (download, update, install, run) and
 * shows the matching string as its label. Callers normally use updateState, which sets both state
 * and label; setCurrentState changes only the stored state. The two-argument updateState also
 * stores an APK path and falls back to download when install is requested for a file that does not
 * exist.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.priletra.market.R;
import com.priletra.market.db.ILocalAppDb;

import java.io.File;

/**
 * 下载按钮，对应四种状态“下载”、“更新”、“安装”、“运行”
 * 
 */
public class DownloadButton extends Button {

	private int currentState = ILocalAppDb._STATE_DOWNLOAD;
	/**
	 * Stays empty until updateState(int, String) is called; getApkPath returns it unchanged.
	 */
	private String apkPath = "";

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadButton(Context context) {
		super(context);
	}

	/**
	 * Leaves the label untouched, so text and state can disagree until updateState runs.
	 */
	public void setCurrentState(int state) {
		currentState = state;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void updateState(int state) {
		currentState = state;
		switch (state) {
		case ILocalAppDb._STATE_DOWNLOAD: // 下载
			this.setText(getResources()
					.getString(R.string.market_app_download));
			break;

		case ILocalAppDb._STATE_UPDATE: // 更新
			this.setText(getResources().getString(R.string.market_app_update));
			break;

		case ILocalAppDb._STATE_INSTALL: // 安装
			this.setText(getResources().getString(R.string.market_app_install));
			break;

		case ILocalAppDb._STATE_RUN: // 运行
			this.setText(getResources().getString(R.string.market_app_run));
			break;

		// Unknown codes fall back to the download state and label.
		default:
			currentState = ILocalAppDb._STATE_DOWNLOAD;
			this.setText(getResources()
					.getString(R.string.market_app_download));
			break;
		}
	}

	/**
	 * 
	 * 
	 * @param state
	 *            下载状态
	 * @param path
	 *            存放的路径
	 */
	public void updateState(int state, String path) {
		// The state is stored before the switch, so an unknown code is kept as is and the label
		// stays unchanged, unlike in the one-argument form.
		currentState = state;
		apkPath = path;

		switch (state) {
		case ILocalAppDb._STATE_DOWNLOAD:
			this.setText(getResources()
					.getString(R.string.market_app_download));
			break;

		case ILocalAppDb._STATE_UPDATE:
			this.setText(getResources().getString(R.string.market_app_update));
			break;

		case ILocalAppDb._STATE_INSTALL:
			this.setText(getResources().getString(R.string.market_app_install));

			// Installing needs the APK on disk. If the file is missing, the button drops back to
			// the download state and label.
			File mFile = new File(apkPath);
			if (mFile == null || !mFile.exists()) {
				currentState = ILocalAppDb._STATE_DOWNLOAD;
				this.setText(getResources().getString(
						R.string.market_app_download));
			}

			break;

		case ILocalAppDb._STATE_RUN:
			this.setText(getResources().getString(R.string.market_app_run));
			break;

		default:

			break;
		}
	}

	public String getApkPath() {
		return apkPath;
	}
}
