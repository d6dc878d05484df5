package com.priletra.market.tools;

import static org.junit.Assert.assertEquals;

import com.priletra.market.bean.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Test
    public void downloadListsReadBackTitlesAndPathsWithHyphens() {
        DownloadTask task = new DownloadTask();
        task.setTitle("Cut-the-Rope & more");
        task.setSize(2048);
        task.setPercent(50);
        task.setCompleted(1024);
        task.setSavePath("/storage/1A2B-3C4D/tvmarket/apks/com.example.cut.apk");
        task.setId("com.example.cut");
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        list.add(task);
        DownloadTask back = DwonTools.stringToList(DwonTools.listToString(list)).get(0);
        assertEquals("Cut-the-Rope & more", back.getTitle());
        assertEquals(2048, back.getSize());
        assertEquals("/storage/1A2B-3C4D/tvmarket/apks/com.example.cut.apk", back.getSavePath());
        assertEquals("com.example.cut", back.getId());
        assertEquals("", DwonTools.listToString(Collections.<DownloadTask>emptyList()));
    }
}
