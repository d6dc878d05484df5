/*
 * Splits the sorted app list into pages of 21 apps (3 columns by 7 rows) and keeps those pages for
 * the UI in one shared instance.
 */
package com.priletra.market.manager;

import com.priletra.market.bean.Screen;
import com.priletra.market.bean.ScreenApp;
import com.priletra.market.log.MarketLog;

import java.util.ArrayList;
import java.util.List;

public class ScreenManager {

	public static final int SCREEN_DEF_COLS = 3;
	public static final int SCREEN_DEF_ROWS = 7;
	private static ScreenManager mInstance		= null;
	private List<Screen> mScreens				= null;


	private ScreenManager(){ 
		mScreens = new ArrayList<Screen>();
	}
	
	public static ScreenManager getManager(){
		if(mInstance == null){
			mInstance = new ScreenManager();
		}
		return mInstance;
	}
	
	
	public void setScreenData(List<ScreenApp> apps){
		int length = apps.size();
		// An empty list keeps the previous screens, since nothing is cleared and zero screens are
		// built.
		if(apps.size() > 0){
			mScreens.clear();
		}
		int screenSize;
		// Ceiling division: 45 apps give 45 / 21 = 2 with remainder 3, so there are 3 screens
		// holding items 0-20, 21-41 and 42-44.
		if((length % (SCREEN_DEF_COLS * SCREEN_DEF_ROWS)) == 0){
			screenSize = length / (SCREEN_DEF_COLS * SCREEN_DEF_ROWS);
		}else{
			screenSize = length / (SCREEN_DEF_COLS * SCREEN_DEF_ROWS) + 1;
		}
		MarketLog.d("total screen :"+screenSize+", per screen size :"+(SCREEN_DEF_COLS * SCREEN_DEF_ROWS));
		for (int i = 0; i < screenSize; i++) {
			Screen mScreen = new Screen(i);
			int start = i * (SCREEN_DEF_COLS * SCREEN_DEF_ROWS);
			int end = (i + 1) * (SCREEN_DEF_COLS * SCREEN_DEF_ROWS);
			if(end > length){
				end = length;
			}
			mScreen.addAll(apps.subList(start, end));
			mScreens.add(mScreen);
		}
	}
	
	public int getScreenSize(){
		return mScreens.size();
	}
	
	public List<Screen> getScreenList(){
		return mScreens;
	}
	
	
}
