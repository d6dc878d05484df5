/*
 * Carries one app's data between the market's lists and the installed-app views as plain fields
 * behind getters and setters, with no logic. String fields start as empty text and numbers start
 * at zero, so a fresh bean reads "" or 0 rather than null. Only iconDrawable starts null. Setters
 * store what they get without checks, so a null passed in replaces the default.
 */
package com.priletra.market.bean;

import android.graphics.drawable.Drawable;

/**
 * An app as the market lists it, or as the package manager reports it once installed.
 */
public class AppBean {

	private String appId = "";
	private String packageName = "";
	private String title = "";
	private String category = "";
	/**
	 * icon is text, while iconDrawable holds a loaded image; the two are set independently and
	 * nothing here keeps them in step.
	 */
	private String icon = "";
	private Drawable iconDrawable = null;
	private String apkUrl = "";
	private String version = "";
	private int versionCode = 0;
	/**
	 * size is a long, so a value beyond the int range such as 3000000000 still fits; updateTime
	 * and downloadTimes stay as the received text and are never parsed here.
	 */
	private long size = 0;
	private String updateTime = "";
	private String downloadTimes = "";
	private boolean needUpdate = false;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
