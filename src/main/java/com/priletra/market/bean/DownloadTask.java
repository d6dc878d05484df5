/*
 * Adds a title and an integer state to a download, and makes its size an alias of the inherited
 * length, so setSize and setLength write the same field.
 */
package com.priletra.market.bean;

import com.priletra.market.tools.DwonTools;

/**
 * A download shown in the download dialog: a DlTask with a title and a state, whose size is the
 * length of the APK.
 */
public class DownloadTask extends DlTask {

	private String title;
	private int state;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSize() {
		return getLength();
	}

	public void setSize(long size) {
		setLength(size);
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The six fields DwonTools.stringToList reads back: title, size, percent, completed, save path
	 * and id.
	 */
	@Override
	public String toString() {
		// Joins the values with '-' in a fixed order; changing the order or the separator changes
		// what is read back from this string.
		return DwonTools.escape(title) + "-" + getSize() + "-" + getPercent() + "-" + getCompleted()
				+ "-" + DwonTools.escape(getSavePath()) + "-" + DwonTools.escape(getId());
	}
}
