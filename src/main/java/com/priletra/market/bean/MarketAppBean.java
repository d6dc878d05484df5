/*
 * Holds a recommended app's id, package, title and icon text, all null until set. The package name
 * can be written but has no getter, so it cannot be read back.
 */
package com.priletra.market.bean;

/**
 * A recommended app on the home pages.
 */
public class MarketAppBean {

	private String appid;
	private String packagename;
	private String title;
	private String icon;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
