/*
 * Builds the request address templates for the app's content, account and overlay servers. Three
 * base addresses are read from system properties once, when the class loads, and fall back to
 * built-in defaults. Each public field appends a path and query to one of those bases. Most fields
 * are String.format templates whose %s and %d placeholders the caller fills in order, and the ones
 * ending in '?' or '?&' expect the caller to append query parameters. All fields are public and
 * non-final, so any code can repoint them at runtime.
 */
package com.zendalia.husngshi.util;

public class ApiUrls {
	/**
	 * Read only during class initialization, so setting the content.server property after ApiUrls
	 * is first touched changes none of the fields built from it.
	 */
	private static final String DATA_SERVER_URL = System.getProperty("content.server", "http://content-server.example");
	private static final String PASSPORT_SERVER_URL = System.getProperty("account.server", "http://account-server.example");
	private static final String FLOATING_AD_SERVER_URL = System.getProperty("overlay.server", "http://overlay-server.example");
	/**
	 * Nine %s slots are filled in the order of the query keys; passing fewer arguments to
	 * String.format throws MissingFormatArgumentException.
	 */
	public static String CLICK_CHANNEL_REPORT_URL = DATA_SERVER_URL
			+ "/apk/report/clickchannel?&home_tab=%s&tool_tab=%s&mine_tab=%s&rec_tab=%s&share_qq=%s&share_qzone=%s&share_weixin=%s&share_friend=%s&share_weibo=%s";
	public static String UPDATE_ERROR_REPORT_URL = DATA_SERVER_URL
			+ "/apk/report/updateerror?";
	public static String BOX_UPDATE_ERROR_REPORT_URL = DATA_SERVER_URL
			+ "/box/report/updateerror?from=2";
	public static String APK_CRASH_REPORT_URL = DATA_SERVER_URL
			+ "/apk/report/apkcrash?";
	/**
	 * The third slot is %d, so index must be an integer type; a String there makes String.format
	 * throw IllegalFormatConversionException.
	 */
	public static String CARD_ARTICLE_DETAIL_URL = DATA_SERVER_URL
			+ "/boxcard/article/detail?detail_id=%s&from=%s&index=%d&tag=%s";
	public static String DATA_SERVER_ROOT_URL = DATA_SERVER_URL + "";
	public static String CHANNEL_HOME_URL = DATA_SERVER_URL
			+ "/boxcard/channel/home?";
	/**
	 * Formatting with page 2 and limit 20 yields the content base followed by
	 * /boxcard/article/getlist?page=2&limit=20.
	 */
	public static String ARTICLE_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/article/getlist?page=%d&limit=%d";
	/**
	 * This and the other usercenter paths use the account server base, while OAUTH_LOGIN_URL below
	 * stays on the content server.
	 */
	public static String LOGIN_URL = PASSPORT_SERVER_URL
			+ "/usercenter/user/login?from=%d";// 登陆
	public static String CREATE_VERIFY_URL = PASSPORT_SERVER_URL
			+ "/usercenter/user/createverify?";
	public static String OAUTH_LOGIN_URL = DATA_SERVER_URL
			+ "/apk/oauth/login?";
	public static String FORGET_PASSWORD_URL = PASSPORT_SERVER_URL
			+ "/usercenter/user/forget?";
	public static String REGISTER_URL = PASSPORT_SERVER_URL
			+ "/usercenter/user/register?from=%d";
	public static String CHANGE_PASSWORD_URL = PASSPORT_SERVER_URL
			+ "/usercenter/user/chpassword?code=%s&telephone=%s";
	// 意见反馈
	public static String FEEDBACK_URL = DATA_SERVER_URL
			+ "/apk/report/feedback?content=%s&qq=%s&mobile=%s";
	public static String QRCODE_URL = DATA_SERVER_URL
			+ "/apk/download/qrcode?";
	public static String ACTIVATE_URL = DATA_SERVER_URL
			+ "/apk/report/activate?";
	
	public static String OPEN_APK_REPORT_URL = DATA_SERVER_URL
			+ "/apk/report/openapk?";
	
	public static String CHECK_UPDATE_URL = DATA_SERVER_URL
			+ "/apk/report/checkupdate?";
	public static String RECOMMEND_GAME_LIST_URL = DATA_SERVER_URL
			+ "/apk/recgame/getlist?page=%d&limit=%d&from=%d";

	public static String BOX_ARTICLE_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/article/getlist?page=%d&limit=%d";

	public static String FLOATING_APP_LIST_URL = FLOATING_AD_SERVER_URL
			+ "/api/report/applist?first_up=%d&from=%s";
	/**
	 * Reads its own overlay.test.server property instead of reusing the overlay base, but keeps
	 * the same path and placeholders as FLOATING_APP_LIST_URL.
	 */
	public static String FLOATING_APP_LIST_TEST_URL = System.getProperty("overlay.test.server", "http://overlay-test.example")
			+ "/api/report/applist?first_up=%d&from=%s";

	public static String CARD_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/card/list?type=%d";

	public static String DOWNLOAD_RECOMMEND_GAME_URL = DATA_SERVER_URL
			+ "/apk/report/downloadrecgame?recgame_package=%s&recgame_name=%s";

	public static String TAG_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/tag/list?";

	public static String TOOL_LIST_URL = DATA_SERVER_URL
			+ "/apk/tool/list?";
	
	public static String APK_ARTICLE_LIST_URL = DATA_SERVER_URL
			+ "/apk/article/getlist?apk_type_id=%s&tag=%s&page=%d&limit=%d";

	public static String SEARCH_ARTICLE_URL = DATA_SERVER_URL
			+ "/boxcard/search/article?keywords=%s&page=%d&limit=%d";

	public static String SEARCH_VIDEO_URL = DATA_SERVER_URL
			+ "/boxcard/search/video?keywords=%s&page=%d&limit=%d";

	public static String ALBUM_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/album/list?album_id=%d&page=%d&limit=%d";

	public static String CARD_DETAIL_URL = DATA_SERVER_URL
			+ "/boxcard/card/detail?detail_id=%d";

	public static String CARD_GROUP_DETAIL_URL = DATA_SERVER_URL
			+ "/boxcard/cardgroup/detail?detail_id=%s&card_ids=%s";

	public static String VIDEO_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/video/list?&page=%d&limit=%d";

	public static String VIDEO_DETAIL_URL = DATA_SERVER_URL
			+ "/boxcard/video/detail?detail_id=%s&from=%s&index=%d&tag=%s";

	/**
	 * A complete template rather than a path: the caller formats the single %s slot, and the
	 * property value, if set, must carry its own placeholder.
	 */
	public static String PICTURE_URL = System.getProperty("picture.url", "http://image-server.example/%s.png");

	public static String CHANNEL_CARD_GROUP_URL = DATA_SERVER_URL
			+ "/boxcard/channel/cardgroup?";

	public static String VIDEO_SUB_CLASS_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/video/list?sub_class_id=%d&page=%d&limit=%d";

	public static String VIDEO_CLASSES_URL = DATA_SERVER_URL
			+ "/boxcard/video/classes?";

	public static String CARD_GROUP_LIST_URL = DATA_SERVER_URL
			+ "/boxcard/cardgroup/list?&third_class_id=%d&page=%d&limit=%d";

}
