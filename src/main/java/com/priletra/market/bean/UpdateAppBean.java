/*
 * Three plain fields with no logic: id is null until set and both ints start at 0. updateTime is
 * an int, so the order it carries compares numerically.
 */
package com.priletra.market.bean;

/**
 * A row of local_app as the update check posts it: package, version code and display order.
 */
public class UpdateAppBean {

	private String id;
	private int versionCode;
	private int updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}
