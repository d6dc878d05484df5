package com.priletra.market.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    @Test
    public void downloadCountsAreShortenedInTenThousands() {
        assertEquals("9999次", MarketFormat.downloadTimes(9999));
        assertEquals("2.5万次", MarketFormat.downloadTimes(25600));
        assertEquals("<1万", AppTools.downloadTimesFormat(9999));
        assertEquals("2万", AppTools.downloadTimesFormat(25000));
    }

    @Test
    public void datesKeepTheDayAndVersionsTheirName() {
        assertEquals("2014-03-05", AppTools.dateFormat("2014-03-05 10:20:30"));
        assertEquals("", AppTools.dateFormat("yesterday"));
        assertEquals("Android 2.2", AppTools.getAndroidVersion(8));
        assertEquals("Android 4.0", AppTools.getAndroidVersion(14));
    }
}
