/*
 * Starts one thread per download request that fetches a URL over HTTP into an .apk file named by
 * the task id under the SDCardUtils save path, updating a shared DlTask as bytes arrive. The
 * listener is called once the length is known, after every chunk and once more when the file is
 * whole. After that, a completed or error broadcast goes through the Context last passed to
 * getManager.
 */
package com.priletra.market.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.priletra.market.bean.DlTask;
import com.priletra.market.constants.Const;
import com.priletra.market.log.MarketLog;
import com.priletra.market.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

public class DownloadManager {
	private static DownloadManager mInstance = null;

	private Context mContext = null;
	
	private LinkedList<DlTask> mTaskList = null;
	private OnDownloadListener mListener = null;

	private DownloadManager() {
		mTaskList = new LinkedList<DlTask>();
	}

	private void setContext(Context context) {
		this.mContext = context;
	}

	public void setOnDownloadListener(OnDownloadListener l) {
		this.mListener = l;
	}

	public static DownloadManager getManager(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadManager();
		}
		// Each call replaces the stored Context, and running threads read mContext when they
		// broadcast, so the most recent caller's Context is used.
		mInstance.setContext(context);
		return mInstance;
	}

	public synchronized void download(String id, String url) {
		DlTask mTask = new DlTask();
		mTask.setUrl(url);
		mTask.setId(id);
		mTaskList.add(mTask);
		// Every call starts its own thread at once, with no cap on concurrent threads and no check
		// for a repeated id.
		new DownloadThread(mTask).start();
	}

	// download thread
	class DownloadThread extends Thread {
		DlTask mDlTask = null;

		public DownloadThread(DlTask task) {
			mDlTask = task;
		}

		@Override
		public void run() {

			try {
				long hasDownloadLen = 0;
				File rootDir = SDCardUtils
						.getSavePath(mContext, "tvmarket/apks");
				File mApkFile = apkFileIn(rootDir, mDlTask.getId());
				mDlTask.setSavePath(mApkFile.getAbsolutePath());
				MarketLog.d("apk path: " + mDlTask.getSavePath());

				URL mUrl = new URL(mDlTask.getUrl());
				HttpURLConnection mConnection = (HttpURLConnection) mUrl
						.openConnection();
				mConnection.setConnectTimeout(5000);
				mConnection.setReadTimeout(50000);
				mConnection.setRequestProperty("Accept-Encoding", "identity");
				mConnection.connect();
				int respCode = mConnection.getResponseCode();
				System.out.println("response code : " + respCode);
				// On a 200 reply the first connection is closed and a second request goes to the
				// URL its getURL() reports, with a longer read timeout; any other code continues
				// on the first connection.
				if (respCode == HttpURLConnection.HTTP_OK) {
					String secondUrl = mConnection.getURL().toString();
					Log.d("test", "redirect url : " + secondUrl);
					URL secdUrl = new URL(secondUrl);
					mConnection.disconnect();
					mConnection = (HttpURLConnection) secdUrl.openConnection();
					mConnection.setConnectTimeout(5000);
					mConnection.setReadTimeout(80000);
					mConnection.setRequestProperty("Accept-Encoding",
							"identity");
					mConnection.connect();
				}
				mConnection.getResponseCode();
				// getContentLength() gives -1 when the length is unknown, and that value is stored
				// in the task as is.
				long fileLength = mConnection.getContentLength();
				InputStream mInputStream = mConnection.getInputStream();
				Log.d("test", "length : " + fileLength);

				mDlTask.setLength(fileLength);
				if (mListener != null) {
					mListener.onDownload(mDlTask);
				}

				InputStream downloadStream = mInputStream;
				String apkPath = mDlTask.getSavePath();
				File apkFile = new File(apkPath);
				apkFile.deleteOnExit();

				FileOutputStream foutStream = new FileOutputStream(apkFile);

				byte[] buf = new byte[256];
				while (true) {
					int tmp = downloadStream.read(buf);
					if (tmp <= 0) {
						break;
					} else {
						hasDownloadLen = hasDownloadLen + tmp;
						// Percent of the reported length: 512 of 2048 bytes gives 25, and with no
						// positive length it stays 0. The product is computed in long, so large
						// files don't overflow before the division.
						int percent = fileLength > 0 ? (int) (hasDownloadLen * 100 / fileLength) : 0;
						foutStream.write(buf, 0, tmp);
						mDlTask.setCompleted(hasDownloadLen);
						mDlTask.setPercent(percent);
						
						if (mListener != null) {
							mListener.onDownload(mDlTask);
						}
					}
				}
				foutStream.flush();
				downloadStream.close();
				foutStream.close();

				// Marked whole only after both streams are closed, so a listener seeing it can
				// read the finished file.
				mDlTask.setWhole(true);
				if (mListener != null) {
					mListener.onDownload(mDlTask);
				} 
				
				Intent mCompletedIntent = new Intent(Const.Action.ACTION_DOWNLOAD_COMPLETED);
				mCompletedIntent.putExtra("url", mDlTask.getUrl());
				mCompletedIntent.putExtra("path", mDlTask.getSavePath());
				mCompletedIntent.putExtra("pack", mDlTask.getId());
				mContext.sendBroadcast(mCompletedIntent);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mDlTask.setWhole(false);
			} catch (IOException e) {
				MarketLog.d("download failed: " + e);
				mDlTask.setWhole(false);
				Intent mErrorIntent = new Intent(Const.Action.ACTION_DOWNLOAD_ERROR);
				mErrorIntent.putExtra("pack", mDlTask.getId());
				mContext.sendBroadcast(mErrorIntent);
				if (mListener != null) {
					mListener.onError(mDlTask);
				}
			}

		}
	}

	/**
	 * Resolves id + ".apk" in rootDir and compares canonical paths, so an id like ../x that leaves
	 * the directory throws IOException. The appended separator stops a sibling directory whose
	 * name merely begins with rootDir's name from passing the prefix test.
	 */
	private static File apkFileIn(File rootDir, String id) throws IOException {
		File file = new File(rootDir, id + ".apk");
		File base = rootDir != null ? rootDir : new File("");
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("invalid apk id: " + id);
		}
		return file;
	}

	public static interface OnDownloadListener {
		public void onDownload(DlTask dlTask);
		public void onError(DlTask dlTask);
	}
}
