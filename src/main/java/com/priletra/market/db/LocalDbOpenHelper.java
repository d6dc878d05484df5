/*
 * Creates the app management database with its local app, app state and cache tables, and rebuilds
 * all three from empty whenever the stored version is older than VERSION.
 */
package com.priletra.market.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade drop every table, so all saved rows are lost on the next
	 * open.
	 */
	private final static int VERSION = 10;

	public LocalDbOpenHelper(Context context) {
		super(context, ILocalAppDb.DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing statement is only logged, so the tables after it are not created and no error
		// reaches the caller.
		try {
			Log.d("test", "crate table " + ILocalAppDb.TB_NAME);
			// LocalDbService relies on this column order, reading id, version code and display
			// order by positions 0, 1 and 2.
			String createAccounts = "create table " + ILocalAppDb.TB_NAME + " (" 
					+ ILocalAppDb._ID + " TEXT primary key default '' not null ," 
					+ ILocalAppDb._VERSION_CODE + " INTEGER not null, "
					+ ILocalAppDb._DISPLAY_ORDER + " INTEGER default 0)";
			db.execSQL(createAccounts);
			String createState = "create table " + ILocalAppDb.TB_STATE + " ("
					+ ILocalAppDb._ID + " TEXT primary key default '' not null ,"
					+ ILocalAppDb._STATE + " INTEGER default 0 not null,"
					+ ILocalAppDb._PATH + " TEXT default '' )";
			db.execSQL(createState);
			String createCache = "create table " + ILocalAppDb.TB_CACHE + " ("
					+ ILocalAppDb._CACHE_NAME + " TEXT primary key default '' not null, "
					+ ILocalAppDb._CACHE_CONTENT + " TEXT default '', "
					+ ILocalAppDb._CACHE_TYPE + " TEXT default 'string')";
			db.execSQL(createCache);
		} catch (SQLException e) {
			Log.w("test", "local app database create failed");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String update = "drop table if exists " + ILocalAppDb.TB_NAME;
		String updateAppState = "drop table if exists " + ILocalAppDb.TB_STATE;
		String updateCache = "drop table if exists " + ILocalAppDb.TB_CACHE;
		if (newVersion > oldVersion) {
			db.execSQL(update);
			db.execSQL(updateAppState);
			db.execSQL(updateCache);
			onCreate(db);
		}
	}

}
