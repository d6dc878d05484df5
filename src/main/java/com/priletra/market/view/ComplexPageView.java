/*
 * Shows one page holding a ComplexGridView with up to nine apps read from a local cache record.
 * The constructor reads the record named by the cacheName attribute and parses its JSON into
 * mAppsList, and onSizeChanged then looks up the grid child, gives it the image downloader and the
 * list, and opens AppInfoAct with the clicked app's id. refreshData reads and parses the record
 * again on a background thread and swaps the list and the grid contents together on the UI thread.
 * Clicks index into mAppsList, so it has to match what the grid shows.
 */
package com.priletra.market.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.priletra.market.AppInfoAct;
import com.priletra.market.R;
import com.priletra.market.bean.CacheBean;
import com.priletra.market.bean.MarketAppBean;
import com.priletra.market.db.LocalDbService;
import com.priletra.market.img.ImageDownloadFactory;
import com.priletra.market.img.ImageDownloader;
import com.priletra.market.tools.JsonParserTools;

import java.util.List;

public class ComplexPageView extends LinearLayout{
	
	private LocalDbService mDbService = null;
	
	private ComplexGridView mGridView = null;
	
	/**
	 * Stays null when the attribute is absent or no cache record exists; the grid then shows
	 * nothing.
	 */
	private List<MarketAppBean> mAppsList = null;
	
	private String mCurrentCacheName = "";
	
	private ImageDownloader mDownloader = null;

	public ComplexPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComplexPageView(Context context) {
		this(context, null);
	}

	public ComplexPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComplexPageView);
		
		// The paddingLeft attribute (default 30dp) is used on both the left and right; the bottom
		// uses paddingBottom (default 15dp) and the top gets none.
		final int horizontalSpacing = a.getDimensionPixelSize(R.styleable.ComplexPageView_paddingLeft, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		
		final int verticalSpacing = a.getDimensionPixelSize(R.styleable.ComplexPageView_paddingBottom, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
		
		String mCacheName = a.getNonResourceString(R.styleable.ComplexPageView_cacheName);
		
		a.recycle();
		
		setPadding(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
		
		mDbService = LocalDbService.getInstance(context);
		
		if(mCacheName != null){
			mCurrentCacheName = mCacheName;
			// The database read and JSON parsing run on the thread that constructs the view.
			CacheBean mCacheBean = mDbService.readCacheRecord(mCacheName);
			if(mCacheBean != null){
				mAppsList = JsonParserTools.parserToAppBean(mCacheBean.getContent());
			}
		}
		
		mDownloader = ImageDownloadFactory.createImageDownloader();
		mDownloader.setDiskFileDir("home");
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Grid lookup waits until the first size change, when the XML children exist; each later
		// size change rebuilds every grid item again.
		mGridView = (ComplexGridView)findViewById(R.id.market_comlex_view);
		mGridView.setImageDownloader(mDownloader);
		mGridView.setGridData(mAppsList);
		mGridView.setOnGridItemClickListener(new OnGridItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent detailIntent = new Intent(getContext(), AppInfoAct.class);
				// Positions stay under nine because setGridData adds at most nine items from the
				// same list.
				detailIntent.putExtra("app_id", mAppsList.get(position).getAppid());
				getContext().startActivity(detailIntent);
			}
		});
	}
	
	/**
	 * Depends on onSizeChanged having already run, since the posted update goes through mGridView.
	 */
	public void refreshData(){
		if(mCurrentCacheName != null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					CacheBean mCacheBean = mDbService.readCacheRecord(mCurrentCacheName);
					if(mCacheBean != null){
						// the clicks read the list: it changes together with the grid, on the UI thread
						final List<MarketAppBean> apps = JsonParserTools.parserToAppBean(mCacheBean.getContent());
						mGridView.post(new Runnable() {
							
							@Override
							public void run() {
								mAppsList = apps;
								mGridView.setGridData(mAppsList);
							}
						});
					}
				}
			}).start();
			
		}
	}
}
