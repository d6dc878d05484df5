/*
 * Holds the navigator bar's tabs, one NavigatorBean per title resource with its array index as id.
 * It also tracks the current and previous selected positions and each tab's tips flag.
 * Construction builds the tabs and selects position 0, with no previous position.
 */
package com.priletra.market.util;

import android.content.Context;

import com.priletra.market.R;
import com.priletra.market.bean.NavigatorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏工具类
 */
public class NavigatorBarUtils {

	/**
	 * The array order sets each tab's position, and it follows the same order as the home pages.
	 */
	private static final int[] naviIds = {
		R.string.navigator_my_apps,R.string.navigator_movies,R.string.navigator_game,R.string.navigator_soft,R.string.navigator_manager
	};
	private List<NavigatorBean> mNavigatorBeans = null;
	private Context mContext = null;
	
	private int mCurrentPosition = -1;
	private int mPreviousPosition = -1;

	public NavigatorBarUtils(Context context) {
		mNavigatorBeans = new ArrayList<NavigatorBean>();
		this.mContext = context;
		init();
	}
	
	private void init(){
		for(int i=0; i< naviIds.length; i++){
			NavigatorBean bean = new NavigatorBean(i,mContext.getString(naviIds[i]));
			mNavigatorBeans.add(bean);
		}
		mCurrentPosition = 0;
		mPreviousPosition = -1;
	}
	
	public List<NavigatorBean> getNavigators(){
		return this.mNavigatorBeans;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Only a real change moves the old current position into previous. Starting from current 0 and
	 * previous -1, setting 3 gives current 3 and previous 0; setting 3 again changes nothing.
	 */
	public void setCurrentPosition(int position) {
		if(position!=mCurrentPosition){
			if(mCurrentPosition!=mPreviousPosition){
				mPreviousPosition = mCurrentPosition;
			}
			mCurrentPosition = position;
		}
	}

	public int getPreviousPosition() {
		return mPreviousPosition;
	}
	
	/**
	 * 设置TIPS
	 * @param position
	 */
	public void setTips(int position){
		// position must be between 0 and getSize()-1, or get throws.
		mNavigatorBeans.get(position).setTips(true);
	}
	
	/**
	 * 清除TIPS
	 * @param position
	 */
	public void clearTips(int position){
		mNavigatorBeans.get(position).setTips(false);
	}
	
	public int getSize(){
		return this.mNavigatorBeans.size();
	}
	
}
