/*
 * Tests LocalDbService on Robolectric's SQLite, covering the local app table, display order, cache
 * records and the per-app state table. setUp takes the singleton for the current application and
 * calls init on both app tables before each test.
 */
package com.priletra.market.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.priletra.market.bean.CacheBean;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDbServiceTest {

    private LocalDbService db;

    @Before
    public void setUp() {
        db = LocalDbService.getInstance(RuntimeEnvironment.getApplication());
        db.init(ILocalAppDb.TB_NAME);
        db.init(ILocalAppDb.TB_STATE);
    }

    /**
     * Writes only the id, version code and display order. insert is expected to replace an
     * existing row with the same id rather than add a second one.
     */
    private void app(String id, int versionCode, int order) {
        ContentValues values = new ContentValues();
        values.put(ILocalAppDb._ID, id);
        values.put(ILocalAppDb._VERSION_CODE, versionCode);
        values.put(ILocalAppDb._DISPLAY_ORDER, order);
        db.insert(ILocalAppDb.TB_NAME, values);
    }

    @Test
    public void insertUpdatesTheRowWithTheSameId() {
        app("com.a", 1, 0);
        app("com.a", 2, 5);
        // Two inserts of com.a leave one row holding the second call's values: version 2 and order
        // 5.
        assertEquals(1, db.getLocalApps().size());
        assertEquals(2, db.getLocalApps().get(0).getVersionCode());
        assertEquals(5, db.queryDao().get("com.a").getDisplayOrder());
    }

    @Test
    public void updateDisplayOrderMovesTheAppToTheTop() {
        app("com.a", 1, 3);
        app("com.b", 1, 7);
        app("com.c", 1, 1);
        // The orders are 3, 7 and 1. Moving com.c to the top gives it the highest order plus one,
        // which is 8, so the list by display order becomes c, b, a.
        db.updateDisplayOrder("com.c");
        assertEquals(8, db.getLastDisplayOrder());
        assertEquals(Arrays.asList("com.c", "com.b", "com.a"), db.getLocalAppsPackageNames());
        // delete takes the table and the id. With b removed, the by-time list gives c before a.
        db.delete(ILocalAppDb.TB_NAME, "com.b");
        assertEquals(Arrays.asList("com.c", "com.a"), db.getLocalAppsPackageNamesByTime());
    }

    @Test
    public void cacheRecordsAreReplacedByName() {
        assertNull(db.readCacheRecord("recommend_movie_cache"));
        // A second record with the same name replaces the content, and the type is still read back
        // as json.
        db.insertCacheRecord(new CacheBean("recommend_movie_cache", "{\"list\":[]}", "json"));
        db.insertCacheRecord(new CacheBean("recommend_movie_cache", "{\"list\":[1]}", "json"));
        CacheBean cache = db.readCacheRecord("recommend_movie_cache");
        assertEquals("{\"list\":[1]}", cache.getContent());
        assertEquals("json", cache.getType());
    }

    @Test
    public void appStateDefaultsToDownload() {
        // With no state row stored, the state reads as 0 and the path as an empty string.
        Map<String, Object> state = db.getAppStateAndPath("com.a");
        assertEquals(0, state.get("state"));
        assertEquals("", state.get("path"));
        ContentValues values = new ContentValues();
        values.put(ILocalAppDb._ID, "com.a");
        values.put(ILocalAppDb._STATE, ILocalAppDb._STATE_INSTALL);
        values.put(ILocalAppDb._PATH, "/sdcard/tvmarket/apks/com.a.apk");
        // _STATE_INSTALL is stored and read back as 2, together with the stored path.
        db.insert(ILocalAppDb.TB_STATE, values);
        state = db.getAppStateAndPath("com.a");
        assertEquals(2, state.get("state"));
        assertEquals("/sdcard/tvmarket/apks/com.a.apk", state.get("path"));
    }
}
