/*
 * Inflates the five home pages once, in the constructor, and hands them out by index or as the
 * whole list. Each page therefore keeps one View for the object's lifetime.
 */
package com.priletra.market.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.priletra.market.R;

import java.util.ArrayList;
import java.util.List;

public class HomePagerUtils {
	
	private List<View> mViews = null;

	public HomePagerUtils(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViews = new ArrayList<View>();
		// The order fixes each page's index: 0 my apps, 1 movies, 2 game, 3 software, 4 manager.
		mViews.add(mInflater.inflate(R.layout.page_my_apps_layout, null));
		mViews.add(mInflater.inflate(R.layout.page_movies_layout, null));
		mViews.add(mInflater.inflate(R.layout.page_game_layout, null));
		mViews.add(mInflater.inflate(R.layout.page_software_layout, null));
		mViews.add(mInflater.inflate(R.layout.page_manager_layout, null));
	}
	
	/**
	 * An index outside 0–4 throws IndexOutOfBoundsException.
	 */
	public View getPageView(int index){
		return mViews.get(index);
	}
	
	public List<View> getHomeViews(){
		return this.mViews;
	}

}
