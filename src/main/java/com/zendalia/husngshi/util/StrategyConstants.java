/*
 * Collects shared string keys, relative paths, error codes and message texts used across the app.
 * Nothing here holds logic; the only computed values are the directory paths, which are built once
 * when the class loads.
 */
package com.zendalia.husngshi.util;

import android.os.Environment;

public class StrategyConstants {
	/**
	 * Most keys carry an "hj_" prefix, which sets them apart from the short unprefixed names such
	 * as TIME further down.
	 */
	public static final String STRATEGY_SETTINGS = "hj_Strategy_settings";
	public static final String DOWNLOAD_INDEX = "hj_download_index";
	public static final String STRATEGY_ACTIVE = "hj_Strategy_active";
	public static final String STRATEGY_DAY_SEND_TIME = "hj_Strategy_day_send_time";
	public static final String STRATEGY_CUID_CACHE = "hj_Strategy_cuid_cache";
	public static final String STRATEGY_HOST_TYPE = "hj_Strategy_host_type";
	public static final String WANKA_ACTIVE_START_TIME = "hj_wanka_active_stime";
	public static final String WANKA_UPDATE_REQUEST_SUCCESS_TIME = "hj_wanka_upd_req_succ_time";
	public static final String STRATEGY_NEWDATA_UPDATE_FREQ = "hj_Strategy_newdata_update_freq";
	public static final String STRATEGY_NEWDATA_UPDATE_PROBABILITY = "hj_Strategy_newdata_update_probability";
	public static final String STRATEGY_NEWDATA_UPDATE_API_USED = "hj_Strategy_newdata_update_api_is_used";
	public static final String MINECRAFT_PACKAGE = "com.mojang.minecraftpe";
	public static final int INT_ONE = 1;
	/**
	 * Ends in "=" so a value can be appended directly to form a query parameter.
	 */
	public static final String THUMB_PARAM = "thumb=";
	/**
	 * A relative path with a trailing slash, so the two child constants below resolve to
	 * zendalia/wanka/images and zendalia/wanka/download. FileUtils.createApkFile places APK files
	 * under the download one inside external storage.
	 */
	public static final String WANKA_DIR = "zendalia/wanka/";
	public static final String WANKA_IMAGES_DIR = WANKA_DIR + "images";
	public static final String WANKA_DOWNLOAD_DIR = WANKA_DIR + "download";
	/**
	 * Evaluated once at class initialization: the external storage File becomes its path string
	 * and the fixed suffix is appended, so a root of /sdcard yields
	 * /sdcard/games/com.mojang/minecraftWorlds/.
	 */
	public static final String MINECRAFT_WORLDS_PATH = Environment
			.getExternalStorageDirectory()
			+ "/games/com.mojang/minecraftWorlds/";
	public static final String GENERIC = "generic";
	public static final String UPAPPS_SUCCESS_TIME = "hj_upapps_succtime";

	/**
	 * Unprefixed names. The longer TIME_SETTING_* keys further down are separate strings, so the
	 * two groups never collide.
	 */
	public static final String TIME = "time";
	public static final String REQUEST_INTERVAL = "request_interval";
	public static final String MAX_REQUEST_ONE_DAY = "max_request_oneday";
	public static final String REPORT_ERROR_LOG = "report_error_log";

	/**
	 * The statistics keys share the hj_Strategy_Statistics prefix and differ only in their last
	 * segment.
	 */
	public static final String STATISTICS = "hj_Strategy_Statistics";
	public static final String STATISTICS_SUCCESS_TIME = "hj_Strategy_Statistics_success_time";
	public static final String STATISTICS_HOMEPAGE_COUNT = "hj_Strategy_Statistics_homepage_count";
	public static final String STATISTICS_MY_COUNT = "hj_Strategy_Statistics_my_count";
	public static final String STATISTICS_RECOMMEND_COUNT = "hj_Strategy_Statistics_recommend_count";
	public static final String STATISTICS_TOOL_COUNT = "hj_Strategy_Statistics_tool_count";
	public static final String STATISTICS_WX_COUNT = "hj_Strategy_Statistics_wx_count";
	public static final String STATISTICS_FRIEND_COUNT = "hj_Strategy_Statistics_friend_count";
	public static final String STATISTICS_QQ_COUNT = "hj_Strategy_Statistics_qq_count";
	public static final String STATISTICS_QZONE_COUNT = "hj_Strategy_Statistics_qzone_count";
	public static final String STATISTICS_WEIBO_COUNT = "hj_Strategy_Statistics_weibo_count";

	public static final String ERROR_CODE = "error_code";
	/**
	 * Codes are held as strings, so compare them with equals against string values. The numbering
	 * skips several values, such as 5 and 10.
	 */
	public static final String CODE_1 = "1";
	public static final String CODE_2 = "2";
	public static final String CODE_3 = "3";
	public static final String CODE_4 = "4";
	public static final String CODE_6 = "6";
	public static final String CODE_7 = "7";
	public static final String CODE_8 = "8";
	public static final String CODE_9 = "9";
	public static final String CODE_11 = "11";
	public static final String CODE_12 = "12";
	public static final String CODE_13 = "13";
	public static final String CODE_14 = "14";
	public static final String CODE_15 = "15";
	public static final String CODE_16 = "16";
	public static final String CODE_17 = "17";
	public static final String CODE_107 = "107";

	public static final String TIME_SETTING = "hj_Strategy_Statistics_time_setting";
	public static final String TIME_SETTING_REQUEST_INTERVAL = "hj_Strategy_Statistics_time_setting_request_intercal";
	public static final String TIME_SETTING_MAX_REQUEST_ONE_DAY = "hj_Strategy_Statistics_time_setting_max_request_oneday";
	public static final String TIME_SETTING_ABOUT = "hj_Strategy_Statistics_time_setting_about";
	public static final String TIME_SETTING_GAME_PACKAGE = "hj_Strategy_Statistics_time_setting_game_package";
	public static final String TIME_SETTING_REPORT_ERROR_LOG = "hj_Strategy_Statistics_time_setting_report_error_log";
	public static final String TIME_SETTING_SHARE_URL = "hj_Strategy_Statistics_time_setting_share_url";
	public static final String TIME_SETTING_GAME_URL = "hj_Strategy_Statistics_time_setting_game_url";
	public static final String TIME_SETTING_GET_LOG_MAX_TIME = "hj_Strategy_Statistics_time_setting_get_logmax_time";

	/**
	 * Public and non-final, unlike the string keys above, so any code can reassign these three
	 * negative codes.
	 */
	public static int ERROR_CODE_NEG_101 = -101;
	public static int ERROR_CODE_NEG_102 = -102;
	public static int ERROR_CODE_NEG_103 = -103;
	/**
	 * Only a message text; nothing in this class checks comment length or rating against the
	 * stated ranges.
	 */
	public static String COMMENT_RANGE_MESSAGE = "comment text lenth must be between [5,1000], comment rate value must be between [0, 10].";
	public static String NETWORK_ERROR_MESSAGE = "network error.";
	public static String DATA_PARSE_ERROR_MESSAGE = "data parse error.";

}
