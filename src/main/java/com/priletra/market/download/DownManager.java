/*
 * Queues Downloader objects by name and runs a background loop that, every two seconds, moves one
 * queued downloader into at most MAX_THREAD slots, starts any slot neither running nor completed,
 * and drops completed ones. addTask and the loop share the buffer, index and slots under the
 * manager's lock; schedule() restarts the loop after it ends.
 */
package com.priletra.market.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownManager { 
	
	private static final int MAX_THREAD = 2; 	
	private static DownManager mInstance = null;
	private LinkedList<Downloader> mTaskBuffer = null; 
	private List<String> mTaskIndex = null;
	private List<Downloader> mExecutors = null ;
	private boolean mScheduling = false;
	
	private DownManager(){
		mTaskBuffer = new LinkedList<Downloader>();
		mExecutors = new ArrayList<Downloader>();
		mTaskIndex = new ArrayList<String>();
		// Set before the thread starts, so a schedule() call right after construction does not
		// launch a second loop.
		mScheduling = true;
		new Thread(ScheduleRunnable).start();
	}
	
	public static DownManager getDownManager(){
		if(mInstance == null){
			mInstance = new DownManager();
		}
		return mInstance;
	}
	
	public synchronized void addTask(String name, Downloader downloader){
		// Names are deduplicated, so addTask with a name still in the index is ignored even if it
		// carries a different downloader.
		if(!mTaskIndex.contains(name)){
			mTaskIndex.add(name);
			mTaskBuffer.addLast(downloader);
		} 
	}
	
	public synchronized void removeTask(String name){
		// Only the name is dropped; the downloader stays where it is, and the name can be queued
		// again.
		mTaskIndex.remove(name);
	}
	
	public synchronized void schedule(){
		if(!mScheduling){
			mScheduling = true;
			new Thread(ScheduleRunnable).start();
		} 
	}
	
	
	// true while downloaders are queued; when none is, the schedule thread ends and schedule() starts a new one
	private synchronized boolean isQueued(){
		mScheduling = !mTaskBuffer.isEmpty();
		return mScheduling;
	}
	
	// moves queued downloaders into the executor slots and (re)starts or drops them
	final Runnable ScheduleRunnable = new Runnable(){ 
		@Override
		public void run() {

			while(isQueued()){ 
				synchronized (DownManager.this) {
					if(mExecutors.size() < MAX_THREAD){
						mExecutors.add(mTaskBuffer.pollFirst());
					}
					int size = mExecutors.size();
					// Walks backwards so remove(i) does not shift slots not yet visited.
					for(int i = size - 1; i>= 0; i--){
						Downloader d = mExecutors.get(i); 
						if(!d.runFlag){
							if(d.completedFlag){
								mExecutors.remove(i);
							}else{
								d.start();
							}
						}  
					}
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}

		}
	};
}
