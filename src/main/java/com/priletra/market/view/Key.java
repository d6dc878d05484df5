/*
 * Holds one key's code, label and size, all set in the constructor with no setters, so a changed
 * key means building a new Key.
 */
package com.priletra.market.view;

/**
 * One key of the on-screen keyboard: its code, label and size.
 */
public class Key {

	private int code;
	private String lable;
	private int width;
	private int height;

	public Key(int code, String lable, int width, int height) {
		this.code = code;
		this.lable = lable;
		this.width = width;
		this.height = height;
	}

	public int getCode() {
		return code;
	}

	public String getLable() {
		return lable;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
