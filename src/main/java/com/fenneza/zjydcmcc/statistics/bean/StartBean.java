package com.fenneza.zjydcmcc.statistics.bean;

/**
 * One start (launch) or download record of an app, as the statistics tables keep it.
 */
public class StartBean {

	public String packageName;
	public String pkname;
	public int appId;
	public int appSource;
	public int appType;
	public String assId;
	public String channelId;
	public String storeId;
	public String productId;
	public String provinceCode;
	public int resId;
	public int resourceId;
	public int appResource;
	public long startTime;
	public int status;
	public int versionCode;
	public int netType;
	public int cliLargeVer;
	public String woAssid;
	public String woJson;
	public String woPkgName;
	public String woProductId;
	public String woProvinceCode;
}
