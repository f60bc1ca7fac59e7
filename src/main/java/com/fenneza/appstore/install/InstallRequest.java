/*
 * Carries the payload of one install report: device, network and SDK identifiers captured by field
 * initializers when the object is built, plus a list of app records. Each field carries a
 * ProtoField tag for the request codec. addAppRecord fills the list from a DownloadInfo before
 * InstallLogSender.upload sends the object, or before saveInstallLog writes it to the cache.
 */
package com.fenneza.appstore.install;

import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.detail.AppDetailFragment;
import com.fenneza.appstore.download.DownloadRecord;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.SessionManager;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class InstallRequest
{

	/** 安装来源 */
	@ProtoField(tag = 4536, alias = "安装来源")
	public int installSource = SdkConfig.getInstallSource();
	/** 会话ID */
	@ProtoField(tag = 100)
	public String sessionId = SessionManager.getSessionId();
	/** 手机厂商 */
	@ProtoField(tag = 50)
	public String brand = DeviceInfo2.brand;
	/** 手机型号 */
	@ProtoField(tag = 51)
	public String model = DeviceInfo2.model;
	/** 手机操作系统版本 */
	@ProtoField(tag = 52)
	public String phoneSdk = DeviceInfo2.codeName;
	/** 手机屏幕宽度（像素点） */
	@ProtoField(tag = 54)
	public short screenWidth = (short) DeviceInfo2.screenWidth;
	/** 手机屏幕高度（像素点） */
	@ProtoField(tag = 55)
	public short screenHeight = (short) DeviceInfo2.screenHeight;
	/** 手机屏幕像素密度 */
	@ProtoField(tag = 56)
	public byte screenDpi = DeviceInfo2.densityLevel;
	/** 手机内存大小 */
	@ProtoField(tag = 57)
	public int ramSize = DeviceInfo2.totalMemory;
	/** 手机闪存大小 */
	@ProtoField(tag = 58)
	public int romSize = DeviceInfo2.totalStorage;
	/** SIM卡唯一标识，区别用户 */
	@ProtoField(tag = 59)
	public String imsi = DeviceInfo2.subscriberId;
	/** IMEI标识，区别用户 */
	@ProtoField(tag = 60)
	public String imei = DeviceInfo2.deviceId;
	/** 位置区码 */
	@ProtoField(tag = 62, alias = "位置区码")
	public short areaCode = (short) DeviceInfo2.lac;
	/** 蜂窝ID */
	@ProtoField(tag = 63, alias = "蜂窝ID")
	public short cellId = (short) DeviceInfo2.cellId;
	/** 移动国家代码 */
	@ProtoField(tag = 64, alias = "移动国家代码")
	public String mcc = DeviceInfo2.mcc;
	/** 移动网络代码 */
	@ProtoField(tag = 65, alias = "移动网络代码")
	public String mnc = DeviceInfo2.mnc;
	/** 运营商 */
	@ProtoField(tag = 66, alias = "运营商")
	public short operator = (short) DeviceInfo2.operatorType;
	/** ROM版本 */
	@ProtoField(tag = 67, alias = "ROM版本")
	public String romVersion;
	/** 平台名称 */
	@ProtoField(tag = 68, alias = "平台名称")
	public String platformName = "Android";
	/** 装机日志用客户端本身版本号 */
	@ProtoField(tag = 81, alias = "装机日志用客户端本身版本号")
	public String showVersion = SdkConfig.getAppIdString();
	/** 登录用户名 */
	@ProtoField(tag = 1000, alias = "登录用户名")
	public String loginName = SdkConfig.getChannel();
	/** 渠道号 */
	@ProtoField(tag = 83, alias = "渠道号")
	public String channelNo = DeviceInfo2.channel;
	/** 双槽imei2 */
	@ProtoField(tag = 4020, alias = "双槽imei2")
	public String imei2;
	/** Imei1对应网络 */
	@ProtoField(tag = 4021, alias = "Imei1对应网络")
	public int imei1Network = DeviceInfo2.phoneType;
	/** Imei2对应网络 */
	@ProtoField(tag = 4022, alias = "Imei2对应网络")
	public int imei2Network;

	@ProtoField(tag = 3517, alias = "mac地址")
	public String phoneMac = DeviceInfo2.macAddress;

	/**
	 * Encoded as a repeated field, but saveInstallLog reads only its first element.
	 */
	@ProtoField(tag = 1525)
	public List<AppInstallRecord> apps;

	/** 客户端时间 */
	@ProtoField(tag = 4549, alias = "客户端时间")
	public long clientTime = System.currentTimeMillis();

	/**
	 * Replaces any existing list, so after each call the request holds exactly one record; calling
	 * it twice keeps only the second app.
	 */
	public void addAppRecord(int result, DownloadInfo info)
	{
		apps = new ArrayList<AppInstallRecord>();
		AppInstallRecord air = new AppInstallRecord();
		air.installResult = result;
		air.appId = info.mAppID;
		air.versionCode = info.mVersionCode;
		air.appName = info.mAppName;
		air.appSource = info.mAppSource;
		air.appKey = info.mAppKey;
		// When the download has no listener, restoreListener is called and the listener is read
		// again afterwards. A non-null listener is cast to DownloadRecord, so a listener of
		// another type throws ClassCastException.
		if (info.getEventListener() == null)
		{
			AppDetailFragment.restoreListener(info);
		}
		DownloadRecord listener = (DownloadRecord) info.getEventListener();
		if (listener != null)
		{
			air.externalChannel = listener.storeId;
		} else
		{
			// Without a listener the channel is an empty string rather than null.
			air.externalChannel = "";
		}
		apps.add(air);
	}

}
