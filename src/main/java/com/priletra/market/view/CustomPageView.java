/*
 * Hosts a ViewPager, created in code, whose pages are ScreenView objects built from Screen beans.
 * setPageData builds one ScreenView per Screen up front, and each item click launches the app with
 * that item's package name. It then installs a new adapter over that fixed list. The adapter keeps
 * every page view in memory and adds or removes the same instances as the pager needs them.
 */
package com.priletra.market.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priletra.market.bean.Screen;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomPageView extends LinearLayout {

	private ViewPager mPager = null;
	
	private myPagerAdapter mAdapter = null;
	
	private List<ScreenView> mScreenViews = null;
	
	public CustomPageView(Context context) {
		this(context, null);
	}

	public CustomPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPager = new ViewPager(getContext());
		LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mPager, mParams);
	}
	
	public void setPageData(List<Screen> screens){
		// Null leaves the current pages; an empty list installs an adapter with zero pages.
		if(screens != null){
			 mScreenViews = new ArrayList<ScreenView>(screens.size());
			 for(Screen s : screens){
				 ScreenView sv = new ScreenView(getContext());
				 sv.setScreen(s);
				 sv.setOnScreenItemClickListener(new OnScreenItemClickListener() {
					
					@Override
					public void onScreenItemClick(Screen screen, int index) {
						ScreenApp app = screen.getScreenApp(index);
						String pack = app.getPackageName();
						PackageUtils.runApp(getContext(), pack);
					}
				});
				 mScreenViews.add(sv);
			 }
			 
			 // Each call replaces the whole adapter instead of updating the old one.
			 mAdapter = new myPagerAdapter(mScreenViews);
			 mPager.setAdapter(mAdapter);
			 mAdapter.notifyDataSetChanged();
		}
	}
	
	class myPagerAdapter extends PagerAdapter {

        private List<ScreenView> mViewList = null;  
          
        public myPagerAdapter(List<ScreenView> views) {  
            mViewList = views;  
        }  
          
        @Override  
        public int getCount() {  
            return mViewList.size();  
        }  
          
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            // Identity works as the check because instantiateItem returns the page view itself as
            // its key.
            return view == object;  
        }  
          
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            // The view stays in the list, so the same instance is added again when its page comes
            // back.
            container.removeView(mViewList.get(position));  
        }  
          
        @Override  
        public int getItemPosition(Object object) {  
            // The default result means existing pages are kept as they are on a data change.
            return super.getItemPosition(object);  
        }  
          
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            container.addView(mViewList.get(position));  
            return mViewList.get(position);  
        }  
    }

}
