/*
 * Reports free and total internal storage, as readable text or as whole mebibytes, and RAM usage
 * from /proc/meminfo and ActivityManager. A single shared instance is handed out by
 * getMemoryTools, which also stores the context used by the text formatters and by
 * getAvailableMemory, so it must be called with a valid context before those methods.
 * getMemoryPercent combines the two RAM readings, both in bytes.
 */
package com.priletra.market.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 得到当前内存使用情况
 * 
 * 
 */
public class MemoryTools {
    /**
     * Shared by all callers; whichever context was passed last is the one used.
     */
    private static Context mContext = null;
    private static MemoryTools mMemTools = null;

    private MemoryTools() {
    }

    /**
     * 得到对象
     * 
     * @param context
     * @return
     */
    public static MemoryTools getMemoryTools(Context context) {
        // The context is replaced on every call, even when the instance already exists.
        mContext = context;
        if (null == mMemTools) {
            mMemTools = new MemoryTools();
        }
        return mMemTools;
    }

    /**
     * 获取可用内部存储
     * 
     * @return
     */
    public String getStringAvailableInternalStorage() {
        // 获取可用内部存储
        final String internalPath = Environment.getDataDirectory().getPath();
        final StatFs statFs = new StatFs(internalPath);
        // Casting to long before multiplying keeps large volumes from overflowing int, e.g.
        // 2,000,000 blocks of 4,096 bytes exceeds the int range.
        final long avail = (long) statFs.getAvailableBlocks()
                * statFs.getBlockSize();
        return Formatter.formatShortFileSize(mContext, avail);
    }

    /**
     * 获取可用内部存储
     * 
     * @return
     */
    public float getFloatAvailableInternalStorage() {
        // 获取可用内部存储
        final String internalPath = Environment.getDataDirectory().getPath();
        final StatFs statFs = new StatFs(internalPath);
        final long avail = (long) statFs.getAvailableBlocks()
                * statFs.getBlockSize();
        // Integer division already truncates to whole mebibytes, so 5,767,168 bytes (5.5 MiB)
        // gives 5.0.
        return (float) Math.ceil(avail / 1024L / 1024L);
    }

    /**
     * 获取总共内部存储
     * 
     * @return
     */
    public String getStringTotalInternalStorage() {
        // 获取总内部存储
        final String internalPath = Environment.getDataDirectory().getPath();
        final StatFs statFs = new StatFs(internalPath);
        final long total = (long) statFs.getBlockCount()
                * statFs.getBlockSize();
        return Formatter.formatShortFileSize(mContext, total);
    }

    /**
     * 获取总共内部存储
     * 
     * @return
     */
    public Float getFloatTotalInternalStorage() {
        // 获取总内部存储
        final String internalPath = Environment.getDataDirectory().getPath();
        final StatFs statFs = new StatFs(internalPath);
        final long total = (long) statFs.getBlockCount()
                * statFs.getBlockSize();
        // The same truncated mebibyte count as above, returned as a boxed Float.
        return (float) Math.ceil(total / 1024L / 1024L);
    }

    /**
     * 获取内存使用百分比
     * 
     * @return
     */
    public int getMemoryPercent() {
        final long totalSize = getTotalMemory();
        final long availSize = getAvailableMemory();
        // Used share as a whole percent, truncated: total 2,000,000,000 and available 500,000,000
        // bytes give 75.
        return (int) (((totalSize - availSize) * 100) / totalSize);
    }

    /**
     * 获取MemTotal: 512000 kB
     * 
     * @return
     */
    public long getTotalMemory() {
        // Stays -1 when the file cannot be read or its first line holds no number.
        long totalSize = -1;
        try {
            final File mMemFile = new File("/proc/meminfo");
            final FileReader mReader = new FileReader(mMemFile);
            final BufferedReader mBuffer = new BufferedReader(mReader, 8192);
            // Only the first line is read, taken to be "MemTotal: … kB"; its first run of digits
            // is in kB, so 512000 becomes 524,288,000 bytes.
            final String str = mBuffer.readLine();
            if (str != null) {
                final Pattern pattern = Pattern.compile("(\\d+)");
                final Matcher m = pattern.matcher(str);
                if (m.find()) {
                    final String info = m.group(1);
                    totalSize = Long.parseLong(info) * 1024;
                }
            }
            mBuffer.close();
        } catch (final UnsupportedEncodingException e) {
        } catch (final IOException e) {
        }
        return totalSize;
    }

    /**
     * 获取当前系统可用内存大小
     * 
     * @return
     */
    public long getAvailableMemory() {
        // Depends on the context stored by getMemoryTools; availMem is already in bytes, matching
        // getTotalMemory.
        final ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
}
