/*
 * Groups the app's shared constants into nested interfaces: integer codes for activity requests,
 * handler messages, app states and errors, and string keys for caches, preferences, broadcast
 * actions and download channel tags. Each group is only a set of named values with no behaviour,
 * so callers compare against them or pass them along.
 */
package com.priletra.market.constants;

public final class Const {

	/**
	 * Holds 20 display names looked up by position, so an index below 0 or above 19 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] ANDROID_NAME = { "", "", "", "Android 1.5",
			"Android 1.6", "", "", "Android 2.1", "Android 2.2", "",
			"Android 2.3.3", "Android 3.0", "Android 3.1", "Android 3.2",
			"Android 4.0", "Android 4.0.3", "Android 4.1.2", "Android 4.2.2",
			"Android 4.3", "Android 4.4" };

	/**
	 * Base directory name of this application.
	 */
	public static final String BASE_DIR_NAME = "tvmarket";

	/**
	 * Request codes come in pairs, each request followed by its response value: 1 and 2, then 3
	 * and 4.
	 */
	public interface ReqCode {
		public static final int APKMANAGER_REQ = 1;
		public static final int APKMANAGER_RESP = 2;
		public static final int APP_MANAGER_REQ = 3;
		public static final int APP_MANAGER_RESP = 4;
	}

	/**
	 * Message codes are not numbered in declaration order and skip some values, but each is
	 * distinct, so a handler can switch on them without two constants colliding; a new code needs
	 * a value not already used here.
	 */
	public interface Msg {
		public static final int SCREEN_INIT_FINISHED = 1;
		public static final int LOAD_DATA_TASK_FINISHED = 2;
		public static final int LOAD_RECOMMEND_MOVIE_DATA = 3;
		public static final int LOAD_RECOMMEND_GAME_DATA = 4;
		public static final int CHECK_FOR_UPDATE = 5;
		public static final int DISPLAY_MANAGER_DATA = 6;
		public static final int UPDATE_MEMORY_PERCENT = 7;
		public static final int SHOW_UPDATE_DIALOG = 8;
		public static final int NO_UPDATE = 9;
		public static final int REFRESH_APP_LIST_SIZE = 21;
		public static final int SHOW_ALL_APP = 20;
		public static final int TASK_FINDING = 19;
		public static final int TASK_RESULTS_EMPTY = 18;
		public static final int TASK_START_FLAG = 16;
		public static final int TASK_FINISHED_FLAG = 17;
		public static final int DOWNLOAD_UPDATE = 22;
		public static final int DOWNLOAD_COMPLETED = 23;
		public static final int TASK_MORE_START = 24;
		public static final int TASK_MORE_END = 25;
		public static final int ERROR_MSG = 80;
		public static final int REFRESH_UPDATE_LIST = 32;
	}

	/**
	 * These run and update codes differ from the state column values in the local app database,
	 * where update is 1 and run is 3, so the two sets cannot be swapped for each other.
	 */
	public interface State {
		public static final int APP_RUN = 1;
		public static final int APP_UPDATE = 2;
	}

	public interface Cache {
		// recommend movie cache
		public static final String movie = "recommend_movie_cache";
		// recommend game cache
		public static final String game = "recommend_game_cache";
	}

	/**
	 * Saved values are found again only through these exact strings, so changing one leaves
	 * anything stored under the old string unread.
	 */
	public interface Pref {
		public static final String MARKET_PREF = "market_pref";
		// package manage check result as a flag
		public static final String NEED_UPDATE = "need_update_num";
		// package num as a flag
		public static final String PACKAGE_NUM = "package_num";
		// install after download flag
		public static final String DOWNLOAD_INSTALL = "install_after_download";

		public static final String TOTAL_APPS = "total_apps";

	}

	/**
	 * Broadcast action strings share one package-style prefix; a sender and its receiver must use
	 * the same constant for the intent to match.
	 */
	public interface Action {
		// screen data refresh broadcast
		public static final String ACTION_SCREEN_CHANGED = "com.priletra.market.action.SCREEN_CHANGED";
		// update sort refresh broadcast
		public static final String ACTION_UPDATE_SORT = "com.priletra.market.action.UPDATE_SORT";
		// download intent filter
		public static final String ACTION_DOWNLOAD_ERROR = "com.priletra.market.action.DOWNLOAD_ERROR";
		public static final String ACTION_DOWNLOAD_COMPLETED = "com.priletra.market.action.DOWNLOAD_COMPLETED";
	}
	
	/**
	 * Each tag is a query-string fragment of utm_ campaign parameters that starts with '&', so it
	 * belongs after a URL that already has a query.
	 */
	public interface Channel {
		// channel tag for report
		public static final String tvcrossmo = "&utm_source=tvcrossmo&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tvbaidu = "&utm_source=tvbaidu&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tv360 = "&utm_source=tv360&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tvmumayi = "&utm_source=tvmumayi&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tvwandoujia = "&utm_source=tvwandoujia&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tvgfan = "&utm_source=tvgfan&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tv163 = "&utm_source=tv163&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String tg2265 = "&utm_source=2265&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String hiapk = "&utm_source=hiapk&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		public static final String appchina = "&utm_source=appchina&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";
		/**
		 * Differs from the partner tags above in its bbs medium as well as its source.
		 */
		public static final String luntan = "&utm_source=luntan&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=bbs";
		/**
		 * The two sns tags differ from the others in medium as well as source.
		 */
		public static final String tsina = "&utm_source=tsina&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=sns";
		public static final String tqq = "&utm_source=tqq&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=sns";
		public static final String qq = "&utm_source=qq&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=partner&utm_medium=free";

		/**
		 * Unlike the partner tags, this one sets its own campaign and medium values.
		 */
		public static final String priletra = "&utm_source=priletra&utm_content=download&utm_term=tvmarket1.2.7&utm_campaign=priletra&utm_medium=bbbaoweb";

	}
	
	public interface Error {
		public static final int ERROR_CODE_1 = 1;
		
	}
	
}
