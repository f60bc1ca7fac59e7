/*
 * Holds the shared constants for tracking records: JSON key names, report message types, status,
 * access and flag values, numbered codes for results, events, sources, errors, steps, triggers,
 * networks and search or download outcomes, and display labels for page entries and navigation.
 * BuryReporter uses the KEY_ names as JSON field names and the REPORT_TYPE_ values as packet
 * message types, and writeToFile uses them to choose which buffers to store. Several values
 * overlap: LOG_START, LOG_INSTALL and LOG_DOWNLOAD equal REPORT_TYPE_START, REPORT_TYPE_INSTALL
 * and REPORT_TYPE_DOWNLOAD, and NAV_LABEL_UPGRADE_ALL holds the same text as
 * TEXT_LABEL_UPGRADE_ALL, so a switch on these values cannot tell the pairs apart.
 */
package com.fenneza.appstore.tracking;

public class BuryConstants {

	/**
	 * On is 1 and off is 0, the same values as FLAG_ON and FLAG_OFF further down.
	 */
	public final static int STATUS_ON = 1;
	public final static int STATUS_OFF = 0;
	
	/**
	 * Access types start at 1, so 0 matches neither of them.
	 */
	public final static int ACCESS_LOCAL = 1;
	public final static int ACCESS_REMOTE = 2;
	
	/**
	 * Success is 0 and failure is 1, the reverse of STATUS_ON and STATUS_OFF, so a status value
	 * must not be tested against these result values.
	 */
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_FAILURE = 1;

	/**
	 * key
	 */
	public final static String KEY_START_SOURCE = "start_source";
	/**
	 * Each KEY_ value is the literal field name written by buildAccessJson, buildSearchResultJson
	 * or uploadBuriedData, so changing a value renames that field in every record that is sent.
	 */
	public final static String KEY_CLIENT_TIME = "client_time";
	public final static String KEY_STATUS = "status";
	public final static String KEY_SPEED = "speed";
	public final static String KEY_ACCESS_TYPE = "access_type";

	/**
	 * buildAccessJson fills this field with the storeId of the download's DownloadRecord listener.
	 */
	public final static String KEY_APP_CP_CHANNEL_NO = "app_cp_channel_no";
	public final static String KEY_SEARCH_ID = "search_id";
	public final static String KEY_PATH = "path";
	public final static String KEY_APP_PKG = "app_pkg";
	public final static String KEY_APP_ID = "app_id";
	public final static String KEY_APP_VER = "app_ver";
	public final static String KEY_APP_SOURCE = "app_source";
	public final static String KEY_SEARCH_SOURCE = "search_source";
	public final static String KEY_SEARCH_WORD = "search_word";
	public final static String KEY_SEARCH_RESULT = "search_result";

	/**
	 * The report types run from 900 to 905, with 905 declared further down as REPORT_TYPE_CLICK;
	 * each one is passed to buildPacket as the message type.
	 */
	public final static int REPORT_TYPE_START = 900;

	public final static int REPORT_TYPE_INSTALL = 901;

	public final static int REPORT_TYPE_DOWNLOAD = 902;

	public final static int REPORT_TYPE_INSTALL_RESULT = 903;
	
	public final static int REPORT_TYPE_SEARCH = 904;

	public final static int RESULT_CODE_UNKNOWN = -9999;

	/**
	 * Labels are kept as literal text, so any code that compares them must match these exact
	 * characters.
	 */
	public final static String TEXT_LABEL_SEARCH = "搜索";

	public final static String TEXT_LABEL_TASK_CENTER = "任务中心";

	public final static String TEXT_LABEL_DETAIL = "详情";

	public final static String TEXT_LABEL_ESSENTIAL = "必备";

	public final static String TEXT_LABEL_HOT = "热门";

	public final static String TEXT_LABEL_GAME = "游戏";

	public final static String TEXT_LABEL_SOFTWARE = "软件";

	public final static String TEXT_LABEL_AD = "广告";

	public final static String TEXT_LABEL_OTHER = "其它";

	public final static String TEXT_LABEL_AUTO = "自动";

	public final static String TEXT_LABEL_QUEUE_GUESS_YOU_LIKE = "下载队列猜你喜欢";

	public final static String TEXT_LABEL_ALL_APPS_GUESS_YOU_LIKE = "全部应用猜你喜欢";

	public final static String TEXT_LABEL_UPGRADE_MAIN_APP = "应用升级主应用";

	public final static String TEXT_LABEL_UPGRADE_RECOMMENDED_APP = "应用升级推荐应用";

	public final static String TEXT_LABEL_UPGRADE_PROMOTED_APP = "应用升级强推应用";

	public final static String TEXT_LABEL_DOWNLOAD_QUEUE = "下载队列";

	public final static String TEXT_LABEL_NO_RESULT_RECOMMEND = "无结果推荐";

	public final static String TEXT_LABEL_UPGRADE_ALL = "全部升级";

	public final static String TEXT_LABEL_TRAFFIC_ZONE = "流量专区";

	public final static int FLAG_OFF = 0;

	public final static int FLAG_ON = 1;

	/**
	 * These repeat the first three REPORT_TYPE_ values one for one.
	 */
	public final static int LOG_START = 900;

	public final static int LOG_INSTALL = 901;

	public final static int LOG_DOWNLOAD = 902;

	public final static int RESULT_CODE_NEG1 = -1;

	public final static int RESULT_CODE_NEG2 = -2;

	public final static int RESULT_CODE_NEG3 = -3;

	public final static int RESULT_CODE_NEG4 = -4;

	public final static int RESULT_CODE_NEG5 = -5;

	public final static int RESULT_CODE_NEG6 = -6;

	public final static int RESULT_CODE_NEG7 = -7;

	public final static int EVENT_CODE_1000 = 1000;

	public final static int EVENT_CODE_1002 = 1002;

	public final static int EVENT_CODE_1003 = 1003;

	public final static int EVENT_CODE_1004 = 1004;

	public final static int EVENT_CODE_1005 = 1005;

	public final static int EVENT_CODE_1006 = 1006;

	public final static int EVENT_CODE_1007 = 1007;

	public final static int EVENT_CODE_1008 = 1008;

	public final static int EVENT_CODE_1009 = 1009;

	public final static int EVENT_CODE_1010 = 1010;

	public final static int EVENT_CODE_1011 = 1011;

	public final static int SOURCE_CODE_300 = 300;

	public final static int SOURCE_CODE_400 = 400;

	public final static int SOURCE_CODE_500 = 500;

	public final static int SOURCE_CODE_NONE = 0;

	/**
	 * Continues the 900 series, but writeToFile has no case for it, so a buffer of this type goes
	 * to the default branch and is never written.
	 */
	public final static int REPORT_TYPE_CLICK = 905;

	public final static int ERROR_CODE_90001 = 90001;

	public final static int ERROR_CODE_90002 = 90002;

	public final static int ERROR_CODE_90003 = 90003;

	public final static int ERROR_CODE_90004 = 90004;

	public final static int ERROR_CODE_90005 = 90005;

	public final static int ERROR_CODE_90006 = 90006;

	public final static int ERROR_CODE_90007 = 90007;

	public final static int STEP_TYPE_1 = 1;

	public final static int STEP_TYPE_2 = 2;

	public final static int STEP_TYPE_3 = 3;

	public final static int STEP_TYPE_4 = 4;

	public final static int TRIGGER_TYPE_1 = 1;

	public final static int TRIGGER_TYPE_2 = 2;

	public final static int NETWORK_TYPE_1 = 1;

	public final static int NETWORK_TYPE_2 = 2;

	/**
	 * Search results start at 0, while the DOWNLOAD_RESULT values below start at 1.
	 */
	public final static int SEARCH_RESULT_0 = 0;

	public final static int SEARCH_RESULT_1 = 1;

	public final static int SEARCH_RESULT_2 = 2;

	public final static int DOWNLOAD_RESULT_1 = 1;

	public final static int DOWNLOAD_RESULT_2 = 2;

	/**
	 * Navigation labels are literal text; NAV_LABEL_UPGRADE_ALL repeats the text of
	 * TEXT_LABEL_UPGRADE_ALL.
	 */
	public final static String NAV_LABEL_QUEUE_BACK_HOME = "下载队列返回首页";

	public final static String NAV_LABEL_UPGRADE_BACK_HOME = "应用升级返回首页";

	public final static String NAV_LABEL_ALL_APPS_BACK_HOME = "全部应用返回首页";

	public final static String NAV_LABEL_UPGRADE_ALL = "全部升级";

	public final static String NAV_LABEL_HOME = "首页";
}
