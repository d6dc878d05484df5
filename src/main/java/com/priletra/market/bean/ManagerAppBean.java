/*
 * Describes one archive file for the package list: its path, plus what was read from it, all null
 * until set.
 */
package com.priletra.market.bean;

import android.graphics.drawable.Drawable;

/**
 * An APK archive found on the storage, as the package manager reads it.
 */
public class ManagerAppBean {

	private String path;
	private String packageName;
	private String title;
	private Drawable icon;
	/**
	 * version and currentVersion are separate texts and nothing here compares them; any up-to-date
	 * check belongs to the caller.
	 */
	private String version;
	private String currentVersion;
	/**
	 * size is already-formatted text rather than a number, so it cannot be summed or sorted
	 * numerically without parsing it first.
	 */
	private String size;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
