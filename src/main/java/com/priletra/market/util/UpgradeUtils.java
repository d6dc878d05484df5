/*
 * Helpers for an app-update check: network and storage probes, the installed version code, extra
 * query parameters, a signed request URL and a JSON GET. A typical flow has createSignature build
 * the URL, doGet fetch it and parse the body into a JSONObject, and getDownloadDirPath choose
 * where to save. doGet reads the static mContext for its User-Agent, so that context must be
 * obtainable from BaseApplication when the class first loads. No other state is kept.
 */
package com.priletra.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.priletra.market.BaseApplication;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpgradeUtils {
	
	/**
	 * Set once during class initialization from the application object, not from any caller's
	 * context.
	 */
	public static Context mContext = BaseApplication.getBaseApplication().getApplicationContext();
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
	    try {
	        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        return info != null && info.isAvailable();
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	}
	
	
	public static int getVersionCode(Context context) {
		int tmp = -1;
		try {
			// Stays -1 when the package lookup throws, so a failed lookup can be told apart from a
			// real version code.
			tmp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp;
	}
	
	public static String addLogInfo(Context context) {
		StringBuffer tmp = new StringBuffer();
		// Each piece begins with '&', so the result only forms well-formed parameters when
		// appended to a URL that already has a query string.
		tmp.append("&v=a");
		tmp.append("&user_id=" + getUserId(context));
		tmp.append("&session_id=" + getSessionId(context));
    	tmp.append("&visitor_id=" + getVisitorId(context));
    	tmp.append("&device_imei=" + getDeviceIMEI(context));

    	return tmp.toString();
	}
	
	public static String getUserId(Context context) {
		return "";
	}
	
	public static String getSessionId(Context mContext) {
    	return "";
	}
	
	public static String getVisitorId(Context mContext) {
	    return ("");
	}
	
	public static String getDeviceIMEI(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);  
        return tm.getDeviceId();
    }
	
	public static String createSignature(String url) {
		String app_key = "YOUR_APP_KEY";
		String app_secret = "YOUR_APP_SECRET";
		boolean flag = false;
		
		
		// 设置时区
		System.setProperty("user.timezone","GMT +08"); 

		// 设置时间戳
		Date date = new Date();
		// Millisecond time has 13 digits, and keeping the first 10 gives whole seconds:
		// 1234567890123 becomes 1234567890.
		int timeLength = String.valueOf(date.getTime()).length();
		String timestamp;
		if (timeLength > 10)
			timestamp = String.valueOf(date.getTime()).substring(0, 10);
		else
			timestamp = String.valueOf(date.getTime()).substring(0, timeLength);

		// 取出URL中的GET请求参数,存入params数组.
		HashMap<String, String> params = new HashMap<String, String>();
		// Captures everything after the first '?'. flag records whether a query existed, which
		// later decides between '&' and '?'.
		String regx = "\\?(.*?)$";
		Pattern p = Pattern.compile(regx);
		Matcher matcher = p.matcher(url);
		
		if (matcher.find())
		{
			flag = true;
			String str=matcher.group(1);
			String[] array1 = str.split("&");
			for (int j = 0; j < array1.length; j++)
			{
				// "a=1" stores a→1 and a bare "a" stores a with an empty value. A pair with more
				// than one '=' is left out, and a repeated key keeps its last value.
				String[] array2 = array1[j].split("=");
				if (array2.length == 2)
				{
					params.put(array2[0], array2[1]);
				}
				else if(array2.length == 1)
				{
					params.put(array2[0], "");
				}
			}
		}

		// 加入timestamp和app_key参数
		params.put("timestamp", timestamp);
		params.put("app_key", app_key);

		// 参数排序存入StringBuilder
		StringBuilder sb = new StringBuilder();
		// For "?b=2&a=1" the sorted keys are a, app_key, b, timestamp. With S, K and T as secret,
		// key and timestamp, this gives app_secretSa1app_keyKb2timestampT.
		sb.append("app_secret" + app_secret);
		Set<String> set = params.keySet();
		Object[] ob = set.toArray();
		Arrays.sort(ob);
		for (Object key : ob)
		{
			sb.append(key + params.get(key).toString());
		}
	    
		// URL编码后MD5加密并把加密后得byte二进制转换为hex十六进制字符串
		String sign;
		try
		{
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    // URLEncoder gives form encoding, and the replacements move it toward percent
		    // encoding. Turning %25 back into '%' means a value already encoded in the URL, such
		    // as %20, is hashed as %20 rather than %2520.
		    String encoded = URLEncoder.encode(sb.toString(), "UTF-8");
		    if (encoded.contains("%7E"))
		    	encoded = encoded.replaceAll("%7E", "~");
		    if (encoded.contains("+"))
		    	encoded = encoded.replaceAll("\\+", "%20");
		    if (encoded.contains("*"))
		    	encoded = encoded.replaceAll("\\*", "%2A");
		    if (encoded.contains("%25"))
		    	encoded = encoded.replaceAll("%25", "%");
		    sign =  byteTohex(md.digest(encoded.getBytes()));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		// Only app_key, timestamp and sign are appended, and the secret never goes into the URL.
		if (flag)
			url = url + "&app_key=" + app_key + "&timestamp=" + timestamp + "&sign=" + sign; 
		else
			url = url + "?app_key=" + app_key + "&timestamp=" + timestamp + "&sign=" + sign; 
			
		return url;
	}
	
	public static String byteTohex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not "ffffffff".
			// Padding turns 10 into "0a", so every byte yields two characters.
			String stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				sb.append("0").append(stmp);
			else
				sb.append(stmp);
		}

		return sb.toString();
	}
	
	public static JSONObject doGet(String url) {
		String result = null;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			HttpGet request = new HttpGet(url);
			request.setHeader("User-Agent", "priletra/shop/client/android/" + VersionUtil.getVersionName(UpgradeUtils.mContext) + "/" + Build.VERSION.RELEASE);
			try {
				// The status is only logged and the body is parsed whatever it is. Any failure,
				// including a body that is not JSON, ends in a null return.
				HttpResponse response = client.execute(request);
				Log.d("test" , "update status : "+ response.getStatusLine().getStatusCode());

				
				result = EntityUtils.toString(response.getEntity());

				return new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This also runs after the return above, so connections are released on every
				// path.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getDownloadDirPath(Context context) {
		return isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getPath() : context.getCacheDir().getPath();
	}
	
	public static boolean isExternalStorageAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}  
}
