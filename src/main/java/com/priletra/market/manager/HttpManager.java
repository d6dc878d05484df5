/*
 * Runs blocking HTTP requests for an HttpTask and writes the status code and body back into that
 * task. A GET fetch and a form POST each build a fresh client with their own timeouts. Each tags
 * its request with a User-Agent carrying the app version and OS release, and times itself through
 * the shared TimeLog fields. Both must run off the main thread, since execute blocks until the
 * response or a timeout.
 */
package com.priletra.market.manager;

import android.content.Context;
import android.os.Build;

import com.priletra.market.bean.HttpTask;
import com.priletra.market.log.MarketLog;
import com.priletra.market.log.TimeLog;
import com.priletra.market.util.VersionUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpManager {

	public static final int DATA_OF_MOVIE		= 1;
	public static final int DATA_OF_GAME		= 2;
	private static HttpManager manager			= null;
	private static Context mContext				= null;
	
	private HttpManager(){}
	
	/**
	 * Each call replaces the stored Context, which is read later only for the version name in the
	 * User-Agent; the instance itself is created once.
	 */
	public static HttpManager getHttpManager(Context context){
		mContext = context;
		if(manager == null){
			manager = new HttpManager();
		}
		return manager;
	}

	
	public void loadDataFromRemote(HttpTask task){
		
		// An empty URL skips the request entirely: the task keeps whatever code and data it had,
		// and no timing is logged.
		if(!task.getUrl().equals("")){
			TimeLog.startTime = System.currentTimeMillis();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Read timeout 5 s and connect timeout 8 s, both given in milliseconds.
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpGet request = new HttpGet(task.getUrl());
			MarketLog.d(task.getUrl());
			request.setHeader("User-Agent", 
				"priletra/shop/client/android/"+VersionUtil.getVersionName(mContext)+"/"+Build.VERSION.RELEASE);
			try {
				HttpResponse response = httpClient.execute(request);
				int code = response.getStatusLine().getStatusCode();
				task.setRespCode(code);
				// Only 200 stores the real body; 408 and every other code store a small JSON
				// message instead, so callers must check the response code before parsing.
				if(code == HttpURLConnection.HTTP_OK){
					MarketLog.d("HTTP response OK");
					task.setRespData(EntityUtils.toString(response.getEntity()));
				}else if(code == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
					MarketLog.d("connect timeout");
					task.setRespData("{\"msg\":\"connect timeout\"}");
				}else{
					MarketLog.d("Http connect other error");
					task.setRespData("{\"msg\":\"connect error\"}");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("loadDataFromRemote");
		}
	}


	
	
	public void doPost(HttpTask task) {
		if(!task.getUrl().equals("")){
			TimeLog.startTime = System.currentTimeMillis();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpPost request		= new HttpPost(task.getUrl());
			request.setHeader("User-Agent", 
				"priletra/shop/client/android/"+VersionUtil.getVersionName(mContext)+"/"+Build.VERSION.RELEASE);
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field; a null map sends an empty form body.
			if(task.getParams()!= null){
				Iterator<String> iter = task.getParams().keySet().iterator();   
				while (iter.hasNext()) {    
				    String name = iter.next();    
				    String value = task.getParams().get(name);
				    paramsList.add(new BasicNameValuePair(name, value));
				}    				
			}
			try {
				request.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
				HttpResponse response = httpClient.execute(request);
				int code = response.getStatusLine().getStatusCode();
				task.setRespCode(code);
				// Unlike the GET path, a non-200 response leaves the response data unset.
				if(code == HttpURLConnection.HTTP_OK){
					task.setRespData(EntityUtils.toString(response.getEntity()));
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			TimeLog.endTime = System.currentTimeMillis();
			TimeLog.print("do post");
		}
	}
}
