/*
 * Runs a one-shot memory clean with a progress display. Creating the view starts a worker thread
 * that walks the running processes and kills the background packages of those less important than
 * services. After each process it posts the percent to the label and to MemoryView, then pauses.
 * At the end it shows 100% and the finished text, waits briefly and pops the fragment off the back
 * stack.
 */
package com.priletra.market;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletra.market.view.MemoryView;

import java.util.List;

/**
 *  一键清理内存
 */
public class MemoryFragment extends Fragment {
	private MemoryView mMemoryView = null;
	private TextView mMemState = null;
	private TextView mMemPercent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mMemRoot = inflater.inflate(R.layout.fragment_mem, null);
		// Consumes every touch so the views beneath the fragment get none.
		mMemRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		mMemoryView = (MemoryView) mMemRoot.findViewById(R.id.market_mem_progress);
		mMemPercent = (TextView) mMemRoot.findViewById(R.id.market_mem_percent);
		mMemState = (TextView) mMemRoot.findViewById(R.id.market_mem_state);
		
		mMemState.setText(getResources().getString(R.string.mem_rubby_cleaning));
		mMemPercent.setText("0%");
		mMemoryView.setProgress(0);
		
		// A new sweep starts each time the view is created.
		new Thread(mSearchTask).start();
		
		return mMemRoot;
	}
	
	final Runnable mSearchTask = new Runnable(){
		@Override
		public void run() {
			// Runs on the worker thread. The views are only changed through post, so updates
			// happen on the main thread.
			searchProcess();
			
			mMemState.post(new Runnable() {
				@Override
				public void run() {
					// getResources needs an attached fragment, so the text is skipped once the
					// fragment is gone.
					if (isAdded()) {
						mMemState.setText(getResources().getString(R.string.mem_rubby_finished));
					}
				}
			});
			mMemPercent.post(new Runnable() {
				@Override
				public void run() {
					mMemPercent.setText("100%");
				}
			});
			mMemoryView.post(new Runnable() {
				@Override
				public void run() {
					mMemoryView.setProgress(100);
				}
			});
			
			try {
				// The pause keeps 100% on screen briefly before the fragment closes.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Back may have closed the fragment already
			if (isAdded()) {
				MemoryFragment.this.getFragmentManager().popBackStack();
			}
		}
	};
	/**
	 * 搜索进程
	 */
	private void searchProcess() {
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> mProcessList = am.getRunningAppProcesses();
		if(mProcessList != null) {
			int size = mProcessList.size();
			// An integer step per process, e.g. 30 processes give 3. The last loop update is then
			// 29 × 3 = 87% before the jump to 100%.
			final int PER = 100/size;
			for(int i = 0; i < size; i ++) {
				RunningAppProcessInfo mInfo = mProcessList.get(i);
				// Higher importance values mean less important processes. Only those ranked below
				// service level have their packages killed, which needs the
				// KILL_BACKGROUND_PROCESSES permission.
				if(mInfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE){
					String[] list = mInfo.pkgList;
					for(int j = 0; j < list.length; j ++) {
						am.killBackgroundProcesses(list[j]);
					}
				}
				
				// Captured for the posted runnables, which run after the loop has moved on.
				final Integer mIndex = i;
				mMemPercent.post(new Runnable() {
					
					@Override
					public void run() {
						int percent = PER * mIndex;
						mMemPercent.setText(percent + "%");
					}
				});
				
				mMemoryView.post(new Runnable() {
					@Override
					public void run() {
						int percent = PER * mIndex;
						mMemoryView.setProgress(percent);
					}
				});
				
				
				try {
					// The pause spreads the sweep out so progress can be seen, about 3 seconds for
					// 30 processes.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
