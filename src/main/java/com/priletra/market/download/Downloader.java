/*
 * Runs one download on its own thread from a DownloaderTask, writing the URL's body to an .apk
 * file named by the task id and reporting through a ProgressListener. The public runFlag and
 * completedFlag fields are how DownManager's loop reads its state: it starts a downloader that is
 * neither running nor completed and drops a completed one. On failure the name leaves
 * DownManager's index and an error broadcast is sent.
 */
package com.priletra.market.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.priletra.market.constants.Const;
import com.priletra.market.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	private ProgressListener mListener = null;    
	private DownloaderTask mTask = null;		
	private Context mContext = null;
	
	/**
	 * Set only inside the download thread, not by start(), so it stays false until that thread
	 * begins.
	 */
	public boolean runFlag = false;
	public boolean completedFlag = false;
	
	public Downloader(Context context, DownloaderTask task, ProgressListener l){
		mTask = task;
		mListener = l; 
		this.mContext = context;
		runFlag =false;
		completedFlag = false;
	}
	
	/**
	 * Does not check the flags itself; DownManager calls it for a slot whose runFlag and
	 * completedFlag are both false.
	 */
	public void start(){
		new Thread(mExecutor).start();
	}
	
	final Runnable mExecutor = new Runnable() {

		@Override
		public void run() {

			runFlag = true;
			long hasDownloadLen = 0;
			File rootDir = SDCardUtils.getSavePath(mContext, "tvmarket/apks");
			try {
				File mApkFile = apkFileIn(rootDir, mTask.getId());
				mTask.setSavePath(mApkFile.getAbsolutePath());
				URL mUrl = new URL(mTask.getUrl());

				HttpURLConnection mConnection = (HttpURLConnection) mUrl
						.openConnection();

				mConnection.setConnectTimeout(5000);
				mConnection.setReadTimeout(50000);
				mConnection.setRequestProperty("Accept-Encoding", "identity");
				mConnection.connect();
				int respCode = mConnection.getResponseCode();
				System.out.println("response code : " + respCode);
				// As in DownloadManager, a 200 reply is followed by a fresh request to the
				// connection's getURL() with an 80 s read timeout.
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
				long fileLength = mConnection.getContentLength();

				InputStream mInputStream = mConnection.getInputStream();

				Log.d("test", "length : " + fileLength);
				mTask.setLength(fileLength);

				if (mListener != null) {
					mListener.onProgressChanged(mTask);
				}

				InputStream downloadStream = mInputStream;
				String apkPath = mTask.getSavePath();

				File apkFile = new File(apkPath);
				apkFile.deleteOnExit();

				FileOutputStream foutStream = new FileOutputStream(apkFile);

				byte[] buf = new byte[1024];
				while (true) {
					int tmp = downloadStream.read(buf);
					if (tmp <= 0) {
						break;
					} else {
						hasDownloadLen = hasDownloadLen + tmp;
						// For example, 3072 of 10240 bytes gives 30, while an unknown length of -1
						// leaves it at 0.
						int percent = fileLength > 0 ? (int) (hasDownloadLen * 100 / fileLength) : 0;
						foutStream.write(buf, 0, tmp);
						mTask.setCompleted(hasDownloadLen);
						mTask.setPercent(percent);

						if (mListener != null) {
							mListener.onProgressChanged(mTask);
						}
					}
				}
				foutStream.flush();
				downloadStream.close();
				foutStream.close();

				if (mListener != null) {
					mListener.onFinished(mTask);
				} 

				// completedFlag is set before runFlag is cleared, so once the schedule loop sees
				// the downloader idle it also sees it completed and drops it rather than starting
				// it again.
				completedFlag = true;
				runFlag = false;
			} catch (Exception e) {
				e.printStackTrace();
				// the download has ended: free its slot, let it be asked for again and say so
				runFlag = false;
				completedFlag = true;
				DownManager.getDownManager().removeTask(mTask.getId());
				if (mListener != null) {
					mListener.onError(mTask);
				}
				Intent error = new Intent(Const.Action.ACTION_DOWNLOAD_ERROR);
				error.putExtra("pack", mTask.getId());
				mContext.sendBroadcast(error);
			}
		}
	};
	
	
	/**
	 * Same canonical-path check as in DownloadManager: an id resolving outside rootDir throws,
	 * lands in the catch below and is reported as an error.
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
	
	public interface ProgressListener{
		void onProgressChanged(DownloaderTask v);
		void onFinished(DownloaderTask v);
		void onError(DownloaderTask v);
	}
	
}
