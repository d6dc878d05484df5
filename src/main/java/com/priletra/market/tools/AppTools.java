/*
 * Formats raw values from the market's data for display: an app date string is shortened to its
 * date, a byte count becomes a short size text through Android's Formatter, an SDK level becomes a
 * name from Const.ANDROID_NAME, and a download count becomes tens of thousands. The static methods
 * share only the application context that fileSize needs.
 */
package com.priletra.market.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Formatter;

import com.priletra.market.BaseApplication;
import com.priletra.market.constants.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 应用程序工具类
 * 
 */
public class AppTools {
    /**
     * Resolved once when the class is first initialized, so BaseApplication.getBaseApplication()
     * must not return null by then or class loading fails.
     */
    private static Context mContext = BaseApplication.getBaseApplication()
            .getApplicationContext();

    /**
     * 格式化为显示的时间格式
     * 
     * @param date
     *            未转换的时间
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String dateFormat(String date) {
        String dateFmt = "";
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The input must match this full date-time pattern; on a ParseException the empty string
        // from above is returned. Example: "2014-03-05 10:20:30" gives "2014-03-05".
        final SimpleDateFormat par = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss");
        try {
            dateFmt = sdf.format(par.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFmt;
    }

    /**
     * 获取格式化后的文件大小
     *
     * @param number
     *            Bytes
     * @return
     */
    public static String fileSize(long number) {
        return Formatter.formatShortFileSize(mContext, number);
    }

    /**
     * 获取语言
     * 
     * @param language
     * @return
     */
    public static String getLanguage(String language) {
        if (language.equals("zh-CN")) {
        }
        return "中文简体";
    }

    /**
     * 获取android 版本
     * 
     * @param sdkVersion
     * @return
     */
    public static String getAndroidVersion(int sdkVersion) {
        // sdkVersion is used directly as an array index and must lie within Const.ANDROID_NAME's
        // bounds, or an ArrayIndexOutOfBoundsException is thrown.
        return Const.ANDROID_NAME[sdkVersion];
    }

    /**
     * 下载次数转换
     * 
     * @param times
     * @return
     */
    public static String downloadTimesFormat(long times) {
        // Integer division truncates: 25,999 gives "2万", and anything below 10,000 gives "<1万".
        final int tenThousands = (int) (times / 10000);
        return tenThousands > 0 ? (tenThousands + "万") : "<1万";
    }
}
