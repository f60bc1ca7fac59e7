/*
 * Holds shared string constants (charset name, install type, path fragments) and two mutable
 * public flags. BuriedLogger.writeLog encodes its lines with CHARSET_UTF8.
 */
package com.mellario.buried;

public class StoreConfig {

	/** 安装方式为安装 */
	public static final String INSTALL_TYPE = "INSTALL";

	/** 编码方式 */
	public static final String CHARSET_UTF8 = "utf-8";

	/** 应用市场下载路径 */
	public static final String APK_PATH = "/apk";

	/** 应用下载路径 */
	public static final String APP_APK_PATH = "/app" + APK_PATH;

	/** 新建下载任务 **/
	public static final String DOWNLOAD_PATH = "/openstore/download";
	
	/** 商店的自升级 **/
	public static final String SELF_UPDATE_PATH = "/update/selfUpdate";

	/** 会话ID **/
	public static final String SESSION_ID_PATH = "/as/sessionId";
	
	/**
	 * 启动A服
	 */
	public static boolean enabledA = true;

	/**
	 * 启动B服
	 */
	public static boolean enabledB = true;

	/**
	 * Protected, so instances can come only from this package or from subclasses.
	 */
	protected StoreConfig() {
	}
}
