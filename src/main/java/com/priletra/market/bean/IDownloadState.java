/*
 * Integer codes for download progress states: in progress, failed and completed.
 */
package com.priletra.market.bean;

public interface IDownloadState {

	int DOWNLOAD_ING = 1;
	
	int DOWNLOAD_ERROR = 2;
	
	int DOWNLOAD_COMPLETED = 3;
	
}
