/*
 * Builds the request URLs for the market server and signs them. Most endpoint builders join the
 * API_HEADER string resource, a path and the extraParams() value. createSignature then parses a
 * URL's query, adds app_key and timestamp, and appends an MD5 sign computed over the sorted
 * parameters. Both static fields are read when the class first loads, so the application object
 * must exist before any method here is called.
 */
package com.priletra.market.util;

import android.content.Context;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;
import com.priletra.market.constants.Const;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiUtils {

	/**
	 * Taken once from the application at class load; if the application object does not exist yet,
	 * this initializer fails and the class cannot be used.
	 */
	private static Context mContext = BaseApplication.getBaseApplication().getApplicationContext();

	public static final String API_HEADER = mContext.getResources().getString(R.string.api_header);
	
	/**
	 * 首页特殊专题
	 * @return
	 */
	public static final String getFeatureListApi(){
		// The trailing "&" lets the caller append its own parameters directly. Builders without
		// it, such as update/check, apps and list, end right after extraParams().
		return API_HEADER + "market/featured_list?" + extraParams() + "&";
	}
	
	public static final String getUpdateSyncApi(){
		return API_HEADER + "update/sync?" + extraParams() + "&";
	}
	/**
	 * 检查升级
	 * @return
	 */
	public static final String getUpdateCheckApi(){
		return API_HEADER + "update/check?" + extraParams();
	}
	
	public static final String getAppIdsApi(){
		return API_HEADER + "update/app_ids?" + extraParams() + "&";
	}
	
	public static final String getAppsApi(){
		return API_HEADER + "market/apps?" + extraParams();
	}
	
	public static final String getChannelsApi(){
		return API_HEADER + "market/channels?" + extraParams() + "&";
	}
	
	public static final String getRecommendationApi(){
		return API_HEADER + "market/recommendation?" + extraParams() + "&";
	}
	
	/**
	 * 应用详情
	 * @return
	 */
	public static final String getDetailApi(){
		return API_HEADER + "market/app?" + extraParams() + "&";
	}
	
	public static final String getListApi(){
		return API_HEADER + "market/list?" + extraParams();
	}
	
	public static final String getRelatedApi(){
		return API_HEADER + "market/related?" + extraParams() + "&";
	}
	
	public static final String getSearchApi(){
		return API_HEADER + "market/search?" + extraParams() + "&";
	}
	
	public static final String getTestApi(){
		// Unlike the other builders, this adds no extraParams(), so the query stays empty until
		// the caller adds one.
		return API_HEADER + "market/test?";
	}
	
	/**
	 * Uses a fixed host rather than API_HEADER, and signs through UpgradeUtils.createSignature,
	 * not the createSignature in this class.
	 */
	public static final String getUpdateSelf(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.market.example/api/app_update?");
		sb.append("app_name=tvmarket");
		sb.append("&os=android");
		sb.append("&app_country=zh-cn");
		sb.append("&vc=");
		sb.append(UpgradeUtils.getVersionCode(mContext));
		sb.append(UpgradeUtils.addLogInfo(mContext));
		return UpgradeUtils.createSignature(sb.toString());
	}

	public static final String extraParams(){
		return Const.Channel.tg2265;
	}
	
	/**
	 * 生成签名
	 * @param url
	 * @return
	 */
	public static String createSignature(String url){

		String app_key = "YOUR_APP_KEY";
		String app_secret = "YOUR_APP_SECRET";
		System.setProperty("user.timezone", "GMT +08");
		Date nowtime = new Date();
		// Date.getTime() is in milliseconds, so a 13-digit value keeps its first 10 digits, which
		// are whole seconds; a value of 10 digits or fewer is used as it stands.
		int timeLength = String.valueOf(nowtime.getTime()).length();
		
		String timestamp = null;
		if(timeLength > 10){ 
			timestamp = String.valueOf(nowtime.getTime()).substring(0, 10);
		}else{
			timestamp = String.valueOf(nowtime.getTime()).substring(0, timeLength);
		}

		boolean hasQuestionSign = false;
		HashMap<String, String> params = new HashMap<String, String>();
		// Captures everything after the first '?'. A URL with no '?' leaves params empty, and the
		// signature is then appended with "?" instead of "&".
		String regx = "\\?(.*?)$";
		Pattern p = Pattern.compile(regx);
		Matcher matcher = p.matcher(url);
		if (matcher.find()) {
			hasQuestionSign = true;
			String query = matcher.group(1);
			// String.split drops trailing empty pieces, so a URL ending in "&" adds no empty key.
			// "a=1" maps a to 1, a bare "a" maps to "", and "a=b=c" is dropped. A repeated key
			// keeps its last value.
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				String[] splits = pairs[i].split("=");
				if (splits.length == 2)
					params.put(splits[0], splits[1]);
				else if (splits.length == 1)
					params.put(splits[0], "");
			}
		}
		// Put after parsing, so these values override any timestamp or app_key already in the URL.
		params.put("timestamp", timestamp);
		params.put("app_key", app_key);
		StringBuilder sb = new StringBuilder();
		sb.append("app_secret").append(app_secret);
		Set<String> set = params.keySet();
		Object[] keys = set.toArray();
		// Keys sort in String order. For example, query "b=2&a=1" gives
		// "app_secret"+secret+"a1app_key"+key+"b2timestamp"+timestamp.
		Arrays.sort(keys);
		for (Object key : keys) {
			sb.append(key).append(params.get(key));
		}

		
		String sign = null;
	    try {  
	        MessageDigest md = MessageDigest.getInstance("MD5");  
	        // The joined string is URL-encoded first, and the four replacements below then adjust
	        // the encoded form. The hash runs over that adjusted text, not the raw string.
	        String encoded = URLEncoder.encode(sb.toString(),"UTF-8");
	        if(encoded.contains("%7E")){
	        	encoded = encoded.replaceAll("%7E", "~");
	        }
	        if(encoded.contains("+")){
	        	encoded = encoded.replaceAll("\\+", "%20");
	        }
	        if(encoded.contains("*")){
	        	encoded = encoded.replaceAll("\\*", "%2A");
	        }
	        if(encoded.contains("%25")){
	        	encoded = encoded.replaceAll("%25", "%");
	        }
	        sign = byteTohex(md.digest(encoded.getBytes()));

	    } catch (Exception e) {  
	        throw new RuntimeException(e);  
	    } 
		// The signature parameters are appended after the original query, which is left as it was.
		if (hasQuestionSign) {
			return url + "&app_key=" + app_key + "&timestamp=" + timestamp + "&sign=" + sign;
		} else {
			return url + "?app_key=" + app_key + "&timestamp=" + timestamp + "&sign=" + sign;
		}
	}
	/**
	 * Each byte is masked to 0–255 and written as two lowercase hex digits, so 0x0A gives "0a" and
	 * -1 gives "ff". A 16-byte MD5 digest becomes 32 characters.
	 */
	public static String byteTohex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0XFF);
			if (stmp.length() == 1)
				sb.append("0").append(stmp);
			else
				sb.append(stmp);
		}
		return sb.toString();
	}
}
