/*
 * Holds a download's source, its target and its progress as fields that a downloader fills in
 * while it runs.
 */
package com.priletra.market.bean;

/**
 * One APK download: where it comes from, where it is saved and how far it has got.
 */
public class DlTask {

	private String url;
	private String id;
	private String savePath;
	private long length;
	private long completed;
	/**
	 * percent is stored on its own and is never computed from completed and length here, so
	 * whoever updates completed must also set percent: for example, 512 of 2048 gives 25.
	 */
	private int percent;
	/**
	 * whole starts false and changes only when a caller sets it.
	 */
	private boolean whole;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getCompleted() {
		return completed;
	}

	public void setCompleted(long completed) {
		this.completed = completed;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public boolean isWhole() {
		return whole;
	}

	public void setWhole(boolean whole) {
		this.whole = whole;
	}
}
