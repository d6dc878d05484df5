/*
 * Counts below 10,000 print like "9999次"; larger ones as tens of thousands with one truncated
 * decimal, 123,456 → "12.3万次".
 */
package com.priletra.market.tools;

public class MarketFormat {
    /**
     * 格式化下载次数
     * 
     * @param times
     * @return
     */
    public static String downloadTimes(long times) {
        return (times / 10000L) == 0 ? (times + "次") : (times / 10000L)
                + "." + (times % 10000L) / 1000 + "万次";
    }
}
