package com.mellario.receiver;

/**
 * 应用包操作影听器
 */
public interface PackageListener {

	/** 安装完成 */
	public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	/** 卸载完成 */
	public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";

	/**
	 * PackageReciver passes the version code of the record it just stored as installed.
	 */
	void onPackageAdded(String packageName, int versionCode);

	/**
	 * 应用包移除
	 * 
	 * @param packageName
	 *            应用包名称
	 * @param versionCode
	 *            应用版本号
	 * @param flag
	 *            预留字段
	 */
	void onPackageRemoved(String packageName, int versionCode, int flag);
}
