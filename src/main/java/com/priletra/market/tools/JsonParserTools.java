/*
 * Turns the market server's JSON replies into AppBean and MarketAppBean lists, id strings, counts,
 * detail and category maps and an update notice, and writes a list of UpdateAppBean back out as a
 * JSON array. Most parsers catch JSONException themselves and return what they built before the
 * failure; getAppInfo and paseMenuData instead pass it to the caller. Display text is produced
 * through AppTools.dateFormat, AppTools.fileSize and MarketFormat.downloadTimes, so those formats
 * show up in the results.
 */
package com.priletra.market.tools;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.MarketAppBean;
import com.priletra.market.bean.MarketUpdateInfo;
import com.priletra.market.bean.UpdateAppBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON数据解析工具类
 * 
 */
public class JsonParserTools {

    /**
     * 解析JSON数据为List
     * 
     * @param data
     * @return
     */
    public static List<AppBean> parseToList(String data, boolean isUpdate) {
        JSONObject jsonObj = null;
        JSONArray listArray = null;
        JSONObject itemJson = null;
        List<AppBean> mList = new ArrayList<AppBean>();
        // A JSONException on any item ends the whole loop, so the list returned holds only the
        // items parsed before it, and is empty when the reply itself cannot be parsed.
        try {
            jsonObj = new JSONObject(data);
            listArray = jsonObj.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                itemJson = listArray.getJSONObject(i);
                AppBean mAppBean = new AppBean();
                mAppBean.setAppId(itemJson.getString("app_id"));
                mAppBean.setCategory(itemJson.getString("browse_value"));
                // File URL, size, version and update time come from the nested "apk" object, while
                // the icon comes from the nested "app" object; both must be present in every item.
                JSONObject apkJson = itemJson.getJSONObject("apk");
                mAppBean.setApkUrl(apkJson.getString("file_url"));
                // The package name is read from the item's "id" field, not from a field named
                // after packages.
                mAppBean.setPackageName(itemJson.getString("id"));
                mAppBean.setSize(apkJson.getLong("file_size"));
                mAppBean.setTitle(itemJson.getString("title"));
                mAppBean.setVersion(apkJson.getString("version"));
                mAppBean.setUpdateTime(apkJson.getString("dt_updated"));
                // The raw count is turned into display text here, e.g. 123,456 becomes "12.3万次".
                mAppBean.setDownloadTimes(MarketFormat.downloadTimes(itemJson
                        .getLong("download_times")));
                // The same isUpdate flag is copied onto every item, so the caller decides whether
                // the whole list counts as updates.
                mAppBean.setNeedUpdate(isUpdate);
                final JSONObject tempJson = itemJson.getJSONObject("app");
                mAppBean.setIcon(tempJson.getString("icon"));
                mList.add(mAppBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 解析联系详情页的下载
     * 
     * @param data
     * @return
     */
    public static List<AppBean> parseRelated(String data) {
        JSONObject jsonObj = null;
        JSONArray listArray = null;
        List<AppBean> mList = new ArrayList<AppBean>();
        try {
            jsonObj = new JSONObject(data);
            // Related apps arrive under "results" rather than "list", and only icon, download
            // text, id, type, title and size are filled in; the download text is taken as the
            // server formatted it.
            listArray = jsonObj.getJSONArray("results");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.getJSONObject(i);
                AppBean mAppBean = new AppBean();
                mAppBean.setIcon(item.getString("icon"));
                mAppBean.setDownloadTimes(item.getString("download_times_txt"));
                mAppBean.setAppId(item.getString("app_id"));
                mAppBean.setCategory(item.getString("type"));
                mAppBean.setTitle(item.getString("title"));
                mAppBean.setSize(item.getLong("file_size"));
                mList.add(mAppBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 解析更新列表ID
     * 
     * @param data
     * @return
     */
    public static String parseListIds(String data) {
        JSONObject jsonObj = null;
        JSONArray listArray = null;
        // Collects every "app_id" followed by a comma; the trailing comma is removed below, so ids
        // "a" and "b" give "a,b" and an empty or unreadable list gives "".
        StringBuffer sb = new StringBuffer();
        try {
            jsonObj = new JSONObject(data);
            listArray = jsonObj.getJSONArray("list");
            if (listArray != null) {
                for (int i = 0; i < listArray.length(); i++) {
                    sb.append(listArray.getJSONObject(i).getString("app_id"));
                    sb.append(",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 解析Json到MarketAppBean
     * 
     * @param data
     * @return
     */
    public static List<MarketAppBean> parserToAppBean(String data) {
        JSONObject jsonObj = null;
        JSONArray list = null;
        JSONObject itemJson = null;
        List<MarketAppBean> mList = new ArrayList<MarketAppBean>();
        try {
            jsonObj = new JSONObject(data);
            list = jsonObj.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                itemJson = list.getJSONObject(i);
                // Each item must carry a nested "app" object for its icon; a missing one ends the
                // parse with the items read so far.
                JSONObject appJson = itemJson.getJSONObject("app");
                MarketAppBean mAppBean = new MarketAppBean();
                mAppBean.setAppid(itemJson.getString("app_id"));
                mAppBean.setPackagename(itemJson.getString("id"));
                mAppBean.setIcon(appJson.getString("icon"));
                mAppBean.setTitle(itemJson.getString("title"));
                mList.add(mAppBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 解析json列表的长度
     * 
     * @param data
     * @return
     */
    public static int parseJsonLengths(String data) {
        JSONObject jsonObj = null;
        JSONArray jsonAry = null;
        try {
            jsonObj = new JSONObject(data);
            // A malformed reply or one without a "list" array falls through to return 0, the same
            // value as an empty list.
            jsonAry = jsonObj.getJSONArray("list");
            if (jsonAry != null) {
                return jsonAry.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 把更新列表序列化为JSON字符串
     * 
     * @param list
     */
    public static String listToJson(List<UpdateAppBean> list) {
        // Produces text such as [{"id":"x","version_code":3,"update_time":1}]; the id is written
        // as a JSON string and the other two as JSON numbers.
        JSONStringer jsonStr = new JSONStringer();
        try {
            serialize(jsonStr, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr.toString();
    }

    /**
     * The array, object, key and value calls must stay balanced in this order, since JSONStringer
     * throws JSONException on a call out of place.
     */
    private static void serialize(JSONStringer js, List<UpdateAppBean> storeList)
            throws JSONException {
        js.array();
        for (UpdateAppBean bean : storeList) {
            js.object();
            js.key("id"); // 添加一个名字键值对
            js.value(new String(bean.getId())); // 添加值
            js.key("version_code");
            js.value(Integer.valueOf(bean.getVersionCode()));
            js.key("update_time");
            js.value(Integer.valueOf(bean.getUpdateTime()));
            js.endObject();
        }
        js.endArray();
    }

    /**
     * 获取APP详情信息
     * 
     * @param data
     * @return
     */
    public static HashMap<String, String> getAppInfo(String data)
            throws JSONException {
        JSONObject jsonData = null;
        JSONObject infoJson = null;
        JSONArray infoAry = null;
        JSONObject appJson = null;
        JSONObject apkJson = null;
        // Unlike the list parsers, this method lets JSONException reach the caller, so any missing
        // field below aborts the whole map.
        jsonData = new JSONObject(data);
        infoJson = jsonData.getJSONObject("info");
        if (infoJson != null) {
            appJson = infoJson.getJSONObject("app");
            apkJson = infoJson.getJSONObject("apk");
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("title", infoJson.getString("title"));
            final String controlMode = infoJson.getString("control_mode");
            // A JSON null is returned by getString as the text "null", so a null compatibility is
            // stored as "1".
            if (appJson.getString("compatibility").equals("null")) {
                infoMap.put("compatibility", "1");
            } else {
                infoMap.put("compatibility", appJson.getString("compatibility"));
            }
            infoMap.put("control_mode", controlMode);
            infoMap.put("id", infoJson.getString("id"));
            // The review count is always "0" in this map, whatever the reply holds.
            infoMap.put("review_count", "0");
            infoMap.put("icon", appJson.getString("icon"));
            infoAry = appJson.getJSONArray("screenshots");
            // Each screenshot URL is trimmed and followed by a comma, and the trailing comma is
            // kept: [" a.png ", "b.png"] gives "a.png,b.png,".
            final StringBuilder shotsBuff = new StringBuilder();
            for (int i = 0; i < infoAry.length(); i++) {
                shotsBuff.append(infoAry.getString(i).trim());
                shotsBuff.append(",");
            }
            infoMap.put("screenshots", shotsBuff.toString());
            infoMap.put("version", apkJson.getString("version"));
            // The update time goes through AppTools.dateFormat, so only the date part is kept, or
            // "" if the text does not fit that method's pattern.
            infoMap.put("update_time",
                    AppTools.dateFormat(apkJson.getString("dt_updated")));
            infoMap.put("file_url", apkJson.getString("file_url"));
            // Both an empty description and a null one fall back to the fixed placeholder text.
            if (!appJson.getString("description").equals("")
                    && !appJson.getString("description").equals("null")) {
                infoMap.put("description", appJson.getString("description"));
            } else {
                infoMap.put("description", "暂无描述");
            }
            if (!appJson.getString("change_logs").equals("")
                    && !appJson.getString("change_logs").equals("null")) {
                infoMap.put("change_logs", appJson.getString("change_logs"));
            } else {
                infoMap.put("change_logs", "暂无更新");
            }
            // "file_size" holds the readable size text, while "size" below keeps the raw byte
            // count as text.
            infoMap.put("file_size",
                    AppTools.fileSize(apkJson.getLong("file_size")));
            infoMap.put("size", apkJson.getString("file_size"));
            if (!appJson.getString("review").equals("null")) {
                infoMap.put("review", appJson.getString("review"));
            } else {
                infoMap.put("review", "0");
            }
            infoMap.put("browse_value", infoJson.getString("browse_value"));
            // The language is always the fixed text "中文"; the reply is not read for it.
            infoMap.put("language", "中文");
            infoMap.put("sdk_version", apkJson.getString("sdk_version"));
            infoMap.put("download_times", infoJson.getString("download_times"));
            infoMap.put("website", appJson.getString("website"));
            return infoMap;
        }
        return null;
    }

    /**
     * 应用分类
     * 
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public static List<Map<String, String>> paseMenuData(String jsonStr)
            throws JSONException {
        JSONObject jsonData = null;
        JSONObject jsonItem = null;
        JSONArray infoAry = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        jsonData = new JSONObject(jsonStr);
        infoAry = jsonData.getJSONArray("info");
        for (int i = 0; i < infoAry.length(); i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            jsonItem = infoAry.getJSONObject(i);
            item.put("browse_id", jsonItem.getString("browse_id"));
            item.put("title", jsonItem.getString("title"));
            // Every entry is tagged with the fixed type "category" next to its browse id and
            // title.
            item.put("type", "category");
            list.add(item);
        }
        return list;
    }

    /**
     * 市场是否需要更新
     * 
     * @param data
     * @return
     */
    public static MarketUpdateInfo parseToMarketInfos(String data) {
        MarketUpdateInfo info = null;
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(data);
            // Any result code other than "1" returns null at once, with no bean built.
            if (!jsonData.getString("result_code").equals("1")) {
                return null;
            }
            info = new MarketUpdateInfo();
            info.setResultCode(jsonData.getString("result_code"));
            info.setContent(jsonData.getString("update_content"));
            info.setUpdateUrl(jsonData.getString("update_url"));
            info.setIsMandatory(jsonData.getString("is_mandatory"));
        } catch (final JSONException e) {
            e.printStackTrace();
            // A failure after the bean was created would otherwise hand back a half-filled bean;
            // resetting to null means a non-null result always has all four fields set.
            info = null;
        }
        return info;
    }
}
