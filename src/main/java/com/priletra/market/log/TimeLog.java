/*
 * Logs a task's start, end and elapsed milliseconds under the "test" tag; callers set the shared
 * static startTime and endTime before calling print.
 */
package com.priletra.market.log;

import android.util.Log;

public class TimeLog {

	public static long startTime = 0;
	public static long endTime  = 0;
	
	public static void print(){
		Log.d("test","task start time : "+startTime+" ms");
		Log.d("test","task end time : "+endTime+" ms");
		Log.d("test","task use  time : "+(endTime-startTime)+" ms");
	}	
	
	public static void print(String msg){
		Log.d("test",msg);
		Log.d("test","task start time : "+startTime+" ms");
		Log.d("test","task end time : "+endTime+" ms");
		Log.d("test","task use  time : "+(endTime-startTime)+" ms");
	}		
	
	
}
