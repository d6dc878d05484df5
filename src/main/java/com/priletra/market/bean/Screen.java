/*
 * Holds one screen's position number and an ordered list of apps, which callers fill, read by
 * position and edit.
 */
package com.priletra.market.bean;

import java.util.ArrayList;
import java.util.List;

public class Screen {

	private int index = -1;

	private List<ScreenApp> mApps = null;

	/**
	 * Leaves the list null, so init or addAll must run before any add, remove or get.
	 */
	public Screen() {
		super();
	}

	public Screen(int index) {
		super();
		this.index = index;
		mApps = new ArrayList<ScreenApp>();
	}
	
	public void init() {
		if (mApps != null) {
			mApps.clear();
		} else {
			mApps = new ArrayList<ScreenApp>();
		}
	}

	public List<ScreenApp> getList() {
		return mApps;
	}

	public void addApp(ScreenApp app) {
		mApps.add(app);
	}

	public void delApp(ScreenApp app) {
		mApps.remove(app);
	}

	public void delApp(int position) {
		mApps.remove(position);
	}

	/**
	 * Replaces the list with the caller's own list object rather than copying its items into the
	 * current one.
	 */
	public void addAll(List<ScreenApp> list) {
		mApps = list;
	}

	public int getScreenIndex() {
		return index;
	}

	public ScreenApp getApp(int pos) {
		return mApps.get(pos);
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public ScreenApp getScreenApp(int position) {
		return mApps.get(position);
	}

}
