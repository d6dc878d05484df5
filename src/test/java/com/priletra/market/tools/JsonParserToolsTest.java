package com.priletra.market.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priletra.market.bean.AppBean;
import com.priletra.market.bean.MarketAppBean;
import com.priletra.market.bean.MarketUpdateInfo;
import com.priletra.market.bean.UpdateAppBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserToolsTest {

    private static final String ITEM = "{\"app_id\":\"202\",\"id\":\"com.example.chess\",\"title\":\"中国象棋\","
            + "\"browse_value\":\"休闲益智\",\"download_times\":123456,\"control_mode\":\"mouse\",\"review\":\"4\","
            + "\"apk\":{\"file_url\":\"http://h/files/chess.apk\",\"file_size\":2048,\"version\":\"4.0.0\","
            + "\"dt_updated\":\"2014-02-28 03:30:00\",\"sdk_version\":\"8\"},"
            + "\"app\":{\"icon\":\"http://h/img/202.png\",\"screenshots\":[\" a.png \",\"b.png\"],"
            + "\"compatibility\":null,\"description\":\"\",\"change_logs\":null,\"review\":null,\"website\":\"w\"}}";

    @Test
    public void listRepliesBecomeBeans() {
        List<AppBean> apps = JsonParserTools.parseToList("{\"total\":1,\"list\":[" + ITEM + "]}", true);
        AppBean app = apps.get(0);
        assertEquals("202", app.getAppId());
        assertEquals("com.example.chess", app.getPackageName());
        assertEquals("休闲益智", app.getCategory());
        assertEquals("http://h/files/chess.apk", app.getApkUrl());
        assertEquals(2048, app.getSize());
        assertEquals("12.3万次", app.getDownloadTimes());
        assertEquals("http://h/img/202.png", app.getIcon());
        assertTrue(app.isNeedUpdate());

        List<MarketAppBean> picks = JsonParserTools.parserToAppBean("{\"list\":[" + ITEM + "]}");
        assertEquals("202", picks.get(0).getAppid());
        assertEquals("中国象棋", picks.get(0).getTitle());

        List<AppBean> related = JsonParserTools.parseRelated("{\"results\":[{\"icon\":\"i\",\"download_times_txt\":"
                + "\"2.1万次\",\"app_id\":\"7\",\"type\":\"电影\",\"title\":\"t\",\"file_size\":99}]}");
        assertEquals("2.1万次", related.get(0).getDownloadTimes());
        assertEquals("电影", related.get(0).getCategory());
        assertEquals(99, related.get(0).getSize());
    }

    @Test
    public void detailReplyFillsDefaultsForMissingValues() throws JSONException {
        Map<String, String> info = JsonParserTools.getAppInfo("{\"info\":" + ITEM + "}");
        assertEquals("1", info.get("compatibility"));
        assertEquals("a.png,b.png,", info.get("screenshots"));
        assertEquals("2014-02-28", info.get("update_time"));
        assertEquals("2048", info.get("size"));
        assertEquals("暂无描述", info.get("description"));
        assertEquals("暂无更新", info.get("change_logs"));
        assertEquals("0", info.get("review"));
        assertEquals("com.example.chess", info.get("id"));
        assertEquals("8", info.get("sdk_version"));
    }

    @Test
    public void updateRepliesAndTheirCounts() {
        assertEquals("12,34", JsonParserTools.parseListIds("{\"list\":[{\"app_id\":\"12\"},{\"app_id\":\"34\"}]}"));
        assertEquals("", JsonParserTools.parseListIds("{\"list\":[]}"));
        assertEquals(2, JsonParserTools.parseJsonLengths("{\"list\":[{},{}]}"));

        MarketUpdateInfo update = JsonParserTools.parseToMarketInfos("{\"result_code\":\"1\",\"update_content\":\"c\","
                + "\"update_url\":\"http://h/m.apk\",\"is_mandatory\":\"0\"}");
        assertEquals("c", update.getContent());
        assertEquals("http://h/m.apk", update.getUpdateUrl());
        assertNull(JsonParserTools.parseToMarketInfos("{\"result_code\":\"0\"}"));

        UpdateAppBean bean = new UpdateAppBean();
        bean.setId("com.a");
        bean.setVersionCode(3);
        bean.setUpdateTime(7);
        assertEquals("[{\"id\":\"com.a\",\"version_code\":3,\"update_time\":7}]",
                JsonParserTools.listToJson(Arrays.asList(bean)));
    }

    @Test
    public void channelsAreCategories() throws JSONException {
        List<Map<String, String>> channels = JsonParserTools.paseMenuData(
                "{\"info\":[{\"browse_id\":\"1016\",\"title\":\"影音\"}]}");
        assertEquals("1016", channels.get(0).get("browse_id"));
        assertEquals("影音", channels.get(0).get("title"));
        assertEquals("category", channels.get(0).get("type"));
    }

    @Test
    public void malformedRepliesGiveNothing() {
        assertTrue(JsonParserTools.parseToList("{\"msg\":\"connect error\"}", false).isEmpty());
        assertTrue(JsonParserTools.parserToAppBean("<html>").isEmpty());
        assertEquals(0, JsonParserTools.parseJsonLengths("<html>"));
        assertNull(JsonParserTools.parseToMarketInfos("<html>"));
        assertEquals("", JsonParserTools.parseListIds("<html>"));
        boolean thrown = false;
        try {
            JsonParserTools.getAppInfo("{\"msg\":\"connect error\"}");
        } catch (JSONException e) {
            thrown = true;
        }
        assertTrue(thrown);
        assertTrue(JsonParserTools.parseRelated("{\"results\":[{\"icon\":\"i\"}]}").isEmpty());
    }
}
