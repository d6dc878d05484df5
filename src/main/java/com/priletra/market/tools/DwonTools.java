package com.priletra.market.tools;

import com.priletra.market.bean.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * downloads app parse tools
 * 
 */
public class DwonTools {
    /**
     * List 转换为String
     * 
     * @param appList
     * @return
     */
    public synchronized static String listToString(List<DownloadTask> appList) {
        StringBuffer sb = new StringBuffer();
        for (DownloadTask dt : appList) {
            // stringToList reads this text back, so toString must emit exactly the six
            // "-"-separated fields it expects.
            sb.append(dt.toString());
            sb.append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * String to List
     * 
     * @param str
     * @return
     */
    public synchronized static List<DownloadTask> stringToList(String str) {
        List<DownloadTask> appList = new ArrayList<DownloadTask>();
        // Tasks are split on "&" and fields on "-", in the order title, size, percent, completed,
        // save path, id. A "-", "&" or "%" inside a text field stands escaped (see escape).
        String[] tasks = str.split("&");
        for (int i = 0; i < tasks.length; i++) {
            String[] data = tasks[i].split("-");
            DownloadTask dt = new DownloadTask();
            dt.setTitle(unescape(data[0]));
            dt.setSize(Long.parseLong(data[1]));
            dt.setPercent(Integer.parseInt(data[2]));
            dt.setCompleted(Long.parseLong(data[3]));
            dt.setSavePath(unescape(data[4]));
            dt.setId(unescape(data[5]));
            appList.add(dt);
        }
        return appList;
    }

    /** Escapes the separators in a text field, so that a title or path may hold them. */
    public static String escape(String field) {
        return String.valueOf(field).replace("%", "%25").replace("-", "%2D").replace("&", "%26");
    }

    private static String unescape(String field) {
        return field.replace("%2D", "-").replace("%26", "&").replace("%25", "%");
    }

    /**
     * 改变文件权限
     * 
     * @param filePath
     *            文件路径
     * @param mode
     *            权限值，取值777，644等，注意使用字符串，而不是int
     */
    public static void fileChmod(String filePath, String mode) {
        File mFile = null;
        String command = null;
        Runtime mRuntime = null;
        try {
            mFile = new File(filePath);
            command = "chmod " + mode + " " + mFile.getAbsolutePath();
            mRuntime = Runtime.getRuntime();
            // exec starts the process and does not wait, so the new mode may not be in effect yet
            // when this method returns.
            mRuntime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
