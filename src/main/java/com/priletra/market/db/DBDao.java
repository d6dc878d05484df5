/*
 * Holds one local_app row in memory. id and versionCode can be set but not read here; only
 * displayOrder has a getter.
 */
package com.priletra.market.db;

/**
 * A row of local_app: package id, version code and display order.
 */
public class DBDao {

	private String id;
	private int versionCode;
	private int displayOrder;

	public void setId(String id) {
		this.id = id;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
