/*
 * Keeps one shared instance whose synchronized methods each open a database handle from the
 * helper, run a read or write, and close the handle before returning. getInstance must be called
 * first, because it sets the static helper every method uses, and it builds a fresh helper from
 * the latest context on each call. The app tables are keyed by id and the cache table by cache
 * name, and the insert methods update an existing row rather than add a duplicate.
 */
package com.priletra.market.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priletra.market.bean.CacheBean;
import com.priletra.market.bean.UpdateAppBean;
import com.priletra.market.log.MarketLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalDbService {

	private static LocalDbService mInstance = null;
	private static Context mContext = null;
	private static LocalDbOpenHelper mHelper = null;

	private SQLiteDatabase db = null;

	private LocalDbService() {
		super();
	}

	/**
	 * The instance is created once, but the context and helper are replaced on every call.
	 */
	public static synchronized LocalDbService getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new LocalDbService();
		}
		mHelper = new LocalDbOpenHelper(mContext);
		return mInstance;
	}

	/**
	 * Passing a null where clause deletes every row of the named table while leaving the table
	 * itself in place.
	 */
	public synchronized void init(String tableName) {
		db = mHelper.getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}

	/**
	 * Selects all columns, so positions 0 to 2 follow the local app table's column order; the
	 * descending display order is lost once rows go into the HashMap keyed by id.
	 */
	public synchronized Map<String, DBDao> queryDao() {
		db = mHelper.getReadableDatabase();
		Cursor c = db.query(ILocalAppDb.TB_NAME, null, null, null, null, null,
				ILocalAppDb._DISPLAY_ORDER + " desc");
		
		Map<String, DBDao> mApps = new HashMap<String, DBDao>();
		DBDao dao = null;
		while (c.moveToNext()) {
			dao = new DBDao();
			dao.setId(c.getString(0));
			dao.setVersionCode(c.getInt(1));
			dao.setDisplayOrder(c.getInt(2));
			mApps.put(c.getString(0), dao);
		}
		
		c.close();
		db.close();
		return mApps;
	}

	/**
	 * Upserts by id: the values must include an id, and a row with that id is updated while a
	 * missing one is inserted, so id "x" already present means update and absent means insert. The
	 * table must have an id column for the lookup to work.
	 */
	public synchronized void insert(String table, ContentValues values) {
		db = mHelper.getWritableDatabase();
		Cursor c = db.query(table, null, ILocalAppDb._ID + "=?",
				new String[] { values.getAsString(ILocalAppDb._ID) }, null,
				null, null);
		if (c.moveToNext()) {
			db.update(table, values, ILocalAppDb._ID + "=?",
					new String[] { values.getAsString(ILocalAppDb._ID) });
		} else {
			db.insert(table, null, values);
		}
		
		c.close();
		db.close();
	}

	/**
	 * Changes only the row with the values' id; with no matching row nothing changes and no row is
	 * added.
	 */
	public synchronized void update(String table, ContentValues values) {
		db = mHelper.getWritableDatabase();
		db.update(table, values, ILocalAppDb._ID + "=?",
				new String[] { values.getAsString(ILocalAppDb._ID) });
		db.close();
	}

	public synchronized List<UpdateAppBean> getLocalApps() {
		// Uses a local handle instead of the shared field, so close does not reach it.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor c = db.query(ILocalAppDb.TB_NAME, new String[] {
				ILocalAppDb._ID, ILocalAppDb._VERSION_CODE,
				ILocalAppDb._DISPLAY_ORDER }, null, null, null, null,
				ILocalAppDb._ID + " asc");
		List<UpdateAppBean> mAppBeans = new ArrayList<UpdateAppBean>();
		UpdateAppBean mBean = null;

		if (c != null) {
			while (c.moveToNext()) {
				mBean = new UpdateAppBean();
				mBean.setId(c.getString(0));
				mBean.setVersionCode(c.getInt(1));
				mBean.setUpdateTime(c.getInt(2));
				mAppBeans.add(mBean);
			}
		}
		
		Log.d("test", "local apps list size() = " + mAppBeans.size());
		c.close();
		db.close();
		return mAppBeans;
	}

	public synchronized void delete(String table, String Id) {
		db = mHelper.getWritableDatabase();
		// The delete count is 0 when no row has the given id.
		int id = db.delete(table, ILocalAppDb._ID + "= ?", new String[] { Id });
		db.close();
		Log.d("test", id + ": uninstall app id - " + Id);
	}

	public synchronized List<String> getLocalAppsPackageNames() {
		db = mHelper.getReadableDatabase();
		List<String> mPkgList = new ArrayList<String>();
		Cursor c = db.query(ILocalAppDb.TB_NAME, new String[] { ILocalAppDb._ID },
				null, null, null, null, ILocalAppDb._DISPLAY_ORDER + " desc");
		if (c != null) {
			while (c.moveToNext()) {
				mPkgList.add(c.getString(0));
			}
		}
		c.close();
		db.close();
		return mPkgList;
	}

	/**
	 * The limit of 6 returns at most six ids, highest display order first; fewer rows give a
	 * shorter list.
	 */
	public synchronized List<String> getLocalAppsPackageNamesByTime() {
		db = mHelper.getReadableDatabase();
		List<String> mPkgList = new ArrayList<String>();
		Cursor c = db.query(ILocalAppDb.TB_NAME, new String[] {
				ILocalAppDb._ID, ILocalAppDb._DISPLAY_ORDER }, null, null,
				null, null, ILocalAppDb._DISPLAY_ORDER + " desc", "6");
		while (c.moveToNext()) {
			mPkgList.add(c.getString(0));
		}
		c.close();
		db.close();
		return mPkgList;
	}

	/**
	 * Returns the highest display order, or 0 while local_app has no row.
	 */
	public synchronized int getLastDisplayOrder() {
		db = mHelper.getReadableDatabase();
		Cursor c = db.query(ILocalAppDb.TB_NAME,
				new String[] { ILocalAppDb._DISPLAY_ORDER }, null, null, null,
				null, ILocalAppDb._DISPLAY_ORDER + " desc");
		int display_order = c.moveToFirst() ? c.getInt(0) : 0;
		
		c.close();
		db.close();
		return display_order;
	}

	/**
	 * Moves the app to the front of descending orders by giving it the current highest order plus
	 * one, so 7 becomes 8. getLastDisplayOrder opens and closes its own handle before the writable
	 * one is opened, and the nested synchronized call works because the lock is reentrant.
	 */
	public synchronized void updateDisplayOrder(String id) {
		ContentValues values = new ContentValues();
		values.put(ILocalAppDb._DISPLAY_ORDER, getLastDisplayOrder() + 1);
		db = mHelper.getWritableDatabase();
		db.update(ILocalAppDb.TB_NAME, values, ILocalAppDb._ID + "=?",
				new String[] { id });
		db.close();
	}

	/**
	 * Upserts by cache name, taking the content and type from the bean.
	 */
	public synchronized void insertCacheRecord(CacheBean cache) {
		db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ILocalAppDb._CACHE_NAME, cache.getName());
		values.put(ILocalAppDb._CACHE_CONTENT, cache.getContent());
		values.put(ILocalAppDb._CACHE_TYPE, cache.getType());
		
		Cursor cursor = db.query(ILocalAppDb.TB_CACHE, null, ILocalAppDb._CACHE_NAME + "=?", 
				new String[] { cache.getName() }, null, null, null);
		
		if (cursor.moveToNext()) {
			db.update(ILocalAppDb.TB_CACHE, values, ILocalAppDb._CACHE_NAME + "=?", 
					new String[] { cache.getName() });
		} else {
			db.insert(ILocalAppDb.TB_CACHE, null, values);
		}
		cursor.close();
		db.close();
	}

	public synchronized CacheBean readCacheRecord(String cacheName) {
		db = mHelper.getReadableDatabase();
		Cursor cursor = db
				.query(ILocalAppDb.TB_CACHE, null, ILocalAppDb._CACHE_NAME
						+ "=?", new String[] { cacheName }, null, null, null);
		CacheBean mCacheBean = null;
		
		// Cache name is the primary key, so at most one row matches; with none the method returns
		// null.
		while (cursor.moveToNext()) {
			mCacheBean = new CacheBean();
			mCacheBean.setName(cursor.getString(0));
			mCacheBean.setContent(cursor.getString(1));
			mCacheBean.setType(cursor.getString(2));
		}
		
		cursor.close();
		db.close();
		return mCacheBean;
	}

	/**
	 * Starts from state _STATE_DOWNLOAD and an empty path, which are returned as they are when the
	 * package has no app state row; state is stored as an Integer under "state" and path as a
	 * String under "path".
	 */
	public synchronized Map<String, Object> getAppStateAndPath(String pkg) {
		db = mHelper.getReadableDatabase();
		Cursor c = db.query(ILocalAppDb.TB_STATE, new String[] { ILocalAppDb._STATE, ILocalAppDb._PATH }, ILocalAppDb._ID + "=?", 
				new String[] { pkg }, null, null, null);
		Map<String, Object> statePath = new HashMap<String, Object>(2);
		statePath.put("state", ILocalAppDb._STATE_DOWNLOAD);
		statePath.put("path", "");
		
		if (c.moveToNext()) {
			statePath.put("state", c.getInt(0));
			statePath.put("path", c.getString(1));
			MarketLog.d("state: " + c.getInt(0) + ", path: " + c.getString(1));
		}
		
		c.close();
		db.close();
		return statePath;
	}
	
	/**
	 * Closes the handle left in the shared field by the last method and clears it, so a second
	 * call does nothing.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
