/*
 * Holds the selection state of a scrolling list. The current index starts at -1, the same value as
 * DISMISS_FOCUS, and maxIndex bounds the range checks.
 */
package com.priletra.market.util;

import android.graphics.Rect;

/**
 * 控制滑动窗口的焦点、索引等属性
 */
public class SelectedScrollUtil {

	public final static int DISMISS_FOCUS = -1;
	
	
	private Rect mRect = null;
	
	private int columns = 25;
	
	private int currentIndex = -1;//当前索引值
	
	private int maxIndex = -1;
	
	public SelectedScrollUtil(){
		mRect = new Rect();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public int getMaxIndex() {
		return maxIndex;
	}
	
	public boolean isValidIndex(int index){
		// Valid indexes run from 0 to maxIndex-1, so with the default maxIndex of -1 no index is
		// valid.
		return (index>-1 && index < maxIndex);
	}
	
	public void setRect(Rect rec){
		this.mRect = rec;
	}

	public void setColumns(int cols){
		this.columns = cols;
	}
	
	public boolean isPositionBottom(int pos){
		// With maxIndex 20, positions 16 and above count as the bottom.
		return (pos >= maxIndex - 4);
	}
	
}
