/*
 * The index and title are fixed by the constructor and have no setters; only the badge flag
 * changes, and it starts false.
 */
package com.priletra.market.bean;

/**
 * One tab of the navigator bar; tips marks it with a badge.
 */
public class NavigatorBean {

	private int index;
	private String title;
	private boolean tips = false;

	public NavigatorBean(int index, String title) {
		this.index = index;
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public boolean isTips() {
		return tips;
	}

	public void setTips(boolean tips) {
		this.tips = tips;
	}
}
