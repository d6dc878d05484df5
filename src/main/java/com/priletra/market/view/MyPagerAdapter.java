/*
 * Serves pre-built views to a ViewPager. instantiateItem adds a view and returns it as its own
 * key, isViewFromObject compares by identity, and destroyItem removes that same view. The list is
 * held rather than copied, so changing it needs notifyDataSetChanged() on the adapter.
 */
package com.priletra.market.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home pager, one view each.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> mViewList = null;

	public MyPagerAdapter(List<View> views) {
		mViewList = views;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}
}
