package com.fenneza.zjydcmcc.statistics.bean;

/**
 * One install or run log of an app, as AppLogDbHelper stores it and AppInstallOrRunReporter
 * sends it.
 */
public class InstallBean {

	private int columnId;
	private String packageName;
	private String appName;
	private String versionCode;
	private String versionName;
	private int appSource;
	private String channelId;
	private long logTime;
	private int logType;
	private int isReplace;
	private int actionType;
	private String storeId;
	private String appId;
	private int apkSource;
	private int cliLargeVer;
	private String assId;
	private String pkname;
	private String productId;
	private String provinceCode;

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getAppSource() {
		return appSource;
	}

	public void setAppSource(int appSource) {
		this.appSource = appSource;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public int getIsReplace() {
		return isReplace;
	}

	public void setIsReplace(int isReplace) {
		this.isReplace = isReplace;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getApkSource() {
		return apkSource;
	}

	public void setApkSource(int apkSource) {
		this.apkSource = apkSource;
	}

	public int getCliLargeVer() {
		return cliLargeVer;
	}

	public void setCliLargeVer(int cliLargeVer) {
		this.cliLargeVer = cliLargeVer;
	}

	public String getAssId() {
		return assId;
	}

	public void setAssId(String assId) {
		this.assId = assId;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
}
