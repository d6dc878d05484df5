/*
 * Holds what the apps page draws for one launcher app: its package, name, icon and an ordering
 * number. Nothing sorts here, so callers that want the higher-first order must apply it
 * themselves.
 */
package com.priletra.market.bean;

import android.graphics.drawable.Drawable;

/**
 * A launcher app on the my-apps page. A higher display order comes first.
 */
public class ScreenApp {

	private String packageName;
	private String name;
	private Drawable icon;
	private int displayOrder;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
