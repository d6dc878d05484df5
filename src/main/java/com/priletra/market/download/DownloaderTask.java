/*
 * Sets url and id only; the save path, length and progress stay at their defaults until filled.
 */
package com.priletra.market.download;

import com.priletra.market.bean.DlTask;

/**
 * The download a Downloader runs: an APK url, saved under the package id.
 */
public class DownloaderTask extends DlTask {

	public DownloaderTask(String url, String id) {
		setUrl(url);
		setId(id);
	}
}
