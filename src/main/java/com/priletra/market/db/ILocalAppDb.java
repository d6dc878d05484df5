/*
 * Names the database, its three tables and their columns, and the integer values stored in the app
 * state column.
 */
package com.priletra.market.db;

/**
 * Local application manage database interface.
 * 
 */
public interface ILocalAppDb {

	String _ID = "id";
	String _VERSION_CODE = "version_code";
	/**
	 * The display order constant maps to the update_time column.
	 */
	String _DISPLAY_ORDER = "update_time";
	
	String _PATH = "path";
	String _STATE = "state";
	
	String _CACHE_NAME = "cache_name";
	String _CACHE_CONTENT = "cache_content";
	String _CACHE_TYPE = "cache_type";

	// application state values
	int _STATE_DOWNLOAD = 0;
	int _STATE_UPDATE = 1;
	int _STATE_INSTALL = 2;
	int _STATE_RUN = 3;

	String DB_NAME = "app_manage";
	String TB_NAME = "local_app";
	String TB_STATE = "app_state";
	String TB_CACHE = "cache_tb";
	
}
