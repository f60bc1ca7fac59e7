/*
 * Builds tracking records as JSON and either queues them for upload or, in debug mode only,
 * appends them to local files. One instance, created when the class initializes, holds the JSON
 * builders and supplies the upload settings the base class asks for, and each public static method
 * works through it. The report methods and uploadMdData build a compact record from KEY_ fields,
 * wrap it with buildPacket under a REPORT_TYPE_ code and pass it to sendRequest. The save methods
 * run only when AppConstants.DEBUG_MODE is set; they build a wider record that includes device
 * fields and append it to a numbered .data file under mp_data/md.
 */
package com.fenneza.appstore.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.install.FileCache;
import com.fenneza.appstore.util.AppConstants;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.MP_Application;
import com.mellario.buried.BuriedUploader;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.PacketBuffer;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the base uploader, so that packets added with addPacket are sent with the path, channel
 * and version returned by the three overrides at the end of the class.
 */
public class BuryReporter extends BuriedUploader {
	
	/**
	 * Created during class initialization from the application context, so that context must
	 * already be set before any static member of this class is first touched.
	 */
	private final static BuryReporter INSTANCE = new BuryReporter(MP_Application.appContext);
	
	/**
	 * Instances built with this public constructor are separate from INSTANCE, which is the only
	 * instance the static methods use.
	 */
	public BuryReporter(Context context) {
		super(context);
		flushThreshold = 1; //实时上报，不做累积上报
	}
	
	public static BuryReporter getInstance() {
		return INSTANCE;
	}

	/**
	 * Every null argument is written as "", so each key is always present. accessType is stored as
	 * a string (500 becomes "500"), and client_time is read at build time. A JSONException is
	 * printed and the partly filled object is still returned, so the result is never null.
	 */
	private JSONObject buildAccessJson(String searchId, String path, 
			String appPkg, String appId, String appVersion, 
			String appSource, String storeId, Object reportStatus, 
			Object reportSpeed, int accessType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(BuryConstants.KEY_SEARCH_ID, searchId == null ? "" : searchId);
			jsonObject.put(BuryConstants.KEY_PATH, path == null ? "" : path);
			jsonObject.put(BuryConstants.KEY_APP_PKG, appPkg == null ? "" : appPkg);
			jsonObject.put(BuryConstants.KEY_APP_ID, appId == null ? "" : appId);
			jsonObject.put(BuryConstants.KEY_APP_VER, appVersion == null ? "" : appVersion);
			jsonObject.put(BuryConstants.KEY_APP_SOURCE, appSource == null ? "" : appSource);
			jsonObject.put(BuryConstants.KEY_APP_CP_CHANNEL_NO, storeId == null ? "" : storeId);
			// Status and speed are typed Object so that callers can pass any value; null becomes
			// "" just like the string fields.
			jsonObject.put(BuryConstants.KEY_STATUS, reportStatus == null ? "" : reportStatus);
			jsonObject.put(BuryConstants.KEY_SPEED, reportSpeed == null ? "" : reportSpeed);
			jsonObject.put(BuryConstants.KEY_ACCESS_TYPE,  accessType + "");
			jsonObject.put(BuryConstants.KEY_CLIENT_TIME, AppUtils.currentDateTime());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 发送埋点数据请求
	 */
	public static void uploadMdData(int flag) {
		JSONObject jsonObject = INSTANCE.uploadBuriedData(flag);
		if (jsonObject != null) {
			PacketBuffer packet = buildPacket(BuryConstants.REPORT_TYPE_START, jsonObject);
			sendRequest(packet);
		}
	}

	/**
	 * Does nothing unless DEBUG_MODE is set. status goes into the "type" field and method into
	 * "networkType", and the record is appended to 901_md.data.
	 */
	public static void saveNetworkStat(int status, int method) {
		
		if (AppConstants.DEBUG_MODE) {
			JSONObject jsonObject = INSTANCE.buildNetworkJson(status, method);
			if (jsonObject != null) {
				FileCache.appendJsonToFile(jsonObject,
						"mp_data" + File.separator + "md", "901_md.data");
			}
		}
	}

	private static void saveBuffer(int messageType, PacketBuffer buffer) {
		if (buffer == null) return;
		writeToFile(messageType, buffer);
	}
	
	/**
	 * 保存搜索记录
	 * @param searchSource 搜索入口
	 * @param searchWord 搜索关键词
	 * @param stepNumber 搜索结果标识
	 */
	public static void saveSearchRecord(int searchSource, String searchWord, int stepNumber) {
		// Writes only in debug mode; stepNumber is passed to buildSearchJson as the searchResult
		// value.
		if (AppConstants.DEBUG_MODE) {
			JSONObject jsonObject = INSTANCE.buildSearchJson(searchSource, searchWord, stepNumber);
			if (jsonObject != null) {
				FileCache.appendJsonToFile(jsonObject,
						"mp_data" + File.separator + "md", "904_md.data");
			}
		}
	}
	
	/**
	 * 保存下载记录
	 */
	public static void saveDownloadRecord(DownloadInfo downloadInfo, int networkType,
			String pageEntry, int triggerType, int downloadResult) {
		// Runs before the debug check, so this log line is written in every build; a null
		// downloadInfo logs the appName as null.
		Log.d("sdkburied", "[appName: " + (downloadInfo != null ? downloadInfo.mAppName : null)
				+ ", appEntry: "+ pageEntry + "]");
		if (AppConstants.DEBUG_MODE) {
			// Needed because buildDownloadJson reads fields of downloadInfo without checking it.
			if (downloadInfo == null)
				return;
			JSONObject jsonObject = INSTANCE.buildDownloadJson(downloadInfo, 
					networkType, pageEntry, triggerType, downloadResult);
			if (jsonObject != null) {
				FileCache.appendJsonToFile(jsonObject,
						"mp_data" + File.separator + "md", "902_md.data");
			}
		}
	}

	/**
	 * Returns early on null. Otherwise it sends the app fields with access_type SOURCE_CODE_500
	 * ("500"), speed "" and the given status, and queues the record as REPORT_TYPE_INSTALL (901).
	 */
	public static void reportInstall(DownloadInfo downloadInfo, String status) {
		if (downloadInfo == null) return;
		
		String path = downloadInfo.mAccessPath;
		String pkgName = downloadInfo.mPackageName;
		String appId = String.valueOf(downloadInfo.mAppID);
		String appVersion = String.valueOf(downloadInfo.mVersionCode);
		String appSource = String.valueOf(downloadInfo.mAppSource);
		String storeId = null, searchId = null;
		// The listener is cast to DownloadRecord, so a listener of any other type throws
		// ClassCastException here. searchId is taken from its source field.
		if(downloadInfo.getEventListener() != null) {
			storeId = ((DownloadRecord)downloadInfo.getEventListener()).storeId;
			searchId = ((DownloadRecord)downloadInfo.getEventListener()).source;
		}
		JSONObject jsonObject = INSTANCE.buildAccessJson(searchId, path, 
				pkgName, appId, appVersion, appSource, storeId,
				status, "",
				BuryConstants.SOURCE_CODE_500);
		
		if (jsonObject != null) {
			PacketBuffer pack = buildPacket(BuryConstants.REPORT_TYPE_INSTALL, jsonObject);
			sendRequest(pack);
		}
	}
	
	/**
	 * 保存安装记录
	 */
	public static void saveInstallStat(DownloadInfo downloadInfo, 
			String pageEntry, int installResult) {
		// Writes only in debug mode and skips a null downloadInfo, because buildInstallJson reads
		// its fields without checking.
		if (AppConstants.DEBUG_MODE) {
			if (downloadInfo == null)
				return;
			JSONObject jsonObject = INSTANCE.buildInstallJson(downloadInfo, 
					pageEntry, installResult);
			if (jsonObject != null) {
				FileCache.appendJsonToFile(jsonObject,
						"mp_data" + File.separator + "md", "903_md.data");
			}
		}
	}
	
	/**
	 * 保存点击事件
	 * @param clickSource 事件入口
	 */
	public static void saveClickRecord(String clickSource) {
		// Writes only in debug mode; the click record goes to 905_md.data.
		if (AppConstants.DEBUG_MODE) {
			JSONObject jsonObject = INSTANCE.buildClickJson(clickSource);
			if (jsonObject != null) {
				FileCache.appendJsonToFile(jsonObject,
						"mp_data" + File.separator + "md", "905_md.data");
			}
		}
	}

	/**
	 * Does nothing when downloadInfo is null. When isInstall is false, only searchId, path, status
	 * and accessType carry values, and the app fields and speed stay null, which buildAccessJson
	 * writes as "". For example, path "a/b" with isInstall false gives app_pkg "" and speed "". In
	 * both cases the record is queued as REPORT_TYPE_INSTALL.
	 */
	public static void reportAccess(String searchId, int accessType, boolean isInstall, DownloadInfo downloadInfo,
			String reportStatus) {
		if (downloadInfo != null) {
			String path = downloadInfo.mAccessPath;
			String pkgName = null, appId = null, appVersion = null, appSource = null, storeId = null;
			Object reportSpeed = null;
			if (isInstall) {
				pkgName = downloadInfo.mPackageName;
				appId = String.valueOf(downloadInfo.mAppID);
				appVersion = downloadInfo.mVersionCode + "";
				appSource = String.valueOf(downloadInfo.mAppSource);
				storeId = downloadInfo.getEventListener() != null ? ((DownloadRecord)downloadInfo.getEventListener()).storeId : null;
				reportSpeed = "";
			}
			JSONObject jsonObject = INSTANCE.buildAccessJson(searchId, path, 
					pkgName, appId, appVersion, appSource, storeId,
					reportStatus, reportSpeed, accessType);
			if (jsonObject != null) {
				PacketBuffer pack = buildPacket(BuryConstants.REPORT_TYPE_INSTALL, jsonObject);
				sendRequest(pack);
			}
		}
	}

	/**
	 * Sent with message type REPORT_TYPE_SEARCH.
	 */
	public static void reportSearch(String searchId, String searchWord, int searchSource, int searchResult) {
		// searchSource and searchResult go out as strings, and a null searchId or searchWord is
		// written as "".
		JSONObject jsonObject = INSTANCE.
				buildSearchResultJson(searchId, searchWord, searchSource, searchResult);
		if (jsonObject != null) {
			PacketBuffer pack = buildPacket(BuryConstants.REPORT_TYPE_SEARCH, jsonObject);
			sendRequest(pack);
		}
	}

	/**
	 * 构建网络状态埋点数据
	 */
	private JSONObject buildNetworkJson(int accessType, int accessMethod) {
		// Device fields are read from the static fields of DeviceInfo2. clientTime and createTime
		// share one timestamp, and channelNo is concatenated with "" so that it is stored as a
		// string.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("hsman", DeviceInfo2.brand);
			jsonObj.put("hstype", DeviceInfo2.model);
			jsonObj.put("imei", DeviceInfo2.deviceId);
			jsonObj.put("imsi", DeviceInfo2.subscriberId);
			jsonObj.put("mobileMac", DeviceInfo2.macAddress);
			jsonObj.put("androidVer", String.valueOf(DeviceInfo2.sdkVersion));

			jsonObj.put("type", accessType + "");
			jsonObj.put("networkType", accessMethod + "");

			String curDateTime = AppUtils.currentDateTime();
			jsonObj.put("clientTime", curDateTime);
			jsonObj.put("clientIp", DeviceInfo2.appId);
			jsonObj.put("createTime", curDateTime);
			jsonObj.put("channelNo", SdkConfig.getZjydKey() + "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}
	
	
	/**
	 * 构建搜索埋点数据
	 * 
	 * @param searchSource
	 * @param searchWord
	 * @param searchResult
	 */
	private JSONObject buildSearchJson(int searchSource, String searchWord, int searchResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("hsman", DeviceInfo2.brand);
			jsonObj.put("hstype", DeviceInfo2.model);
			jsonObj.put("imei", DeviceInfo2.deviceId);
			jsonObj.put("imsi", DeviceInfo2.subscriberId);
			jsonObj.put("mobileMac", DeviceInfo2.macAddress);
			jsonObj.put("androidVer", String.valueOf(DeviceInfo2.sdkVersion));

			jsonObj.put("searchSource", searchSource + "");
			// Concatenation turns a null searchWord into the text "null", whereas
			// buildSearchResultJson writes "" for null.
			jsonObj.put("searchWord", searchWord + "");
			jsonObj.put("searchResult", searchResult + "");

			String curDateTime = AppUtils.currentDateTime();
			jsonObj.put("clientTime", curDateTime);
			jsonObj.put("clientIp", DeviceInfo2.appId);
			jsonObj.put("createTime", curDateTime);
			jsonObj.put("channelNo", SdkConfig.getZjydKey() + "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}
	
	/**
	 * 构建下载埋点数据
	 */
	private JSONObject buildDownloadJson(DownloadInfo downloadInfo,
			int networkType, String pageEntry, int triggerType, int downloadResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("hsman", DeviceInfo2.brand);
			jsonObj.put("hstype", DeviceInfo2.model);
			jsonObj.put("imei", DeviceInfo2.deviceId);
			jsonObj.put("imsi", DeviceInfo2.subscriberId);
			jsonObj.put("mobileMac", DeviceInfo2.macAddress);
			jsonObj.put("androidVer", String.valueOf(DeviceInfo2.sdkVersion));
			
			jsonObj.put("appId", String.valueOf(downloadInfo.mAppID));
			jsonObj.put("appPackage", downloadInfo.mPackageName);
			
			jsonObj.put("appName", downloadInfo.mAppName);
			jsonObj.put("appSize", String.valueOf(downloadInfo.mFileSize));
			jsonObj.put("appVer", String.valueOf(downloadInfo.mVersionCode));
			// With no listener, the literal text "null" is written, not a JSON null.
			jsonObj.put("cpChannelNo", 
					downloadInfo.getEventListener() != null?
							((DownloadRecord)downloadInfo.getEventListener()).storeId:"null");
			jsonObj.put("appSource", String.valueOf(downloadInfo.mAppSource));
			
			jsonObj.put("networkType", String.valueOf(networkType));
			// JSONObject.put with a null value removes the key, so a null pageEntry or appName
			// leaves that field out.
			jsonObj.put("appEntry", pageEntry);
			jsonObj.put("triggerType", String.valueOf(triggerType));
			jsonObj.put("downloadResult", String.valueOf(downloadResult));
			
			String curDateTime = AppUtils.currentDateTime();
			jsonObj.put("clientTime", curDateTime);
			jsonObj.put("clientIp", DeviceInfo2.appId);
			// currentDateTime is called a second time here, so createTime can differ from
			// clientTime if the time changes between the two calls.
			jsonObj.put("createTime", AppUtils.currentDateTime());
			jsonObj.put("channelNo", SdkConfig.getZjydKey() + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}
	
	/**
	 * Has the same device and app fields as buildDownloadJson, with installResult in place of the
	 * network, trigger and download fields.
	 */
	private JSONObject buildInstallJson(DownloadInfo downloadInfo,
			String pageEntry, int installResult) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("hsman", DeviceInfo2.brand);
			jsonObj.put("hstype", DeviceInfo2.model);
			jsonObj.put("imei", DeviceInfo2.deviceId);
			jsonObj.put("imsi", DeviceInfo2.subscriberId);
			jsonObj.put("mobileMac", DeviceInfo2.macAddress);
			jsonObj.put("androidVer", String.valueOf(DeviceInfo2.sdkVersion));
			
			jsonObj.put("appId", String.valueOf(downloadInfo.mAppID));
			jsonObj.put("appPackage", downloadInfo.mPackageName);
			
			jsonObj.put("appName", downloadInfo.mAppName);
			jsonObj.put("appSize", String.valueOf(downloadInfo.mFileSize));
			jsonObj.put("appVer", String.valueOf(downloadInfo.mVersionCode));
			jsonObj.put("cpChannelNo", 
					downloadInfo.getEventListener() != null?
							((DownloadRecord)downloadInfo.getEventListener()).storeId:"null");
			jsonObj.put("appSource", String.valueOf(downloadInfo.mAppSource));
			
			jsonObj.put("appEntry", pageEntry);
			jsonObj.put("installResult", String.valueOf(installResult));
			
			String curDateTime = AppUtils.currentDateTime();
			jsonObj.put("clientTime", curDateTime);
			jsonObj.put("clientIp", DeviceInfo2.appId);
			jsonObj.put("createTime", AppUtils.currentDateTime());
			jsonObj.put("channelNo", SdkConfig.getZjydKey() + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}
	
	/**
	 * 构建点击埋点数据
	 * @param clickSource
	 */
	private JSONObject buildClickJson(String clickSource) {
		// A null clickSource removes the key rather than storing null, because of how
		// JSONObject.put handles null.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("hsman", DeviceInfo2.brand);
			jsonObj.put("hstype", DeviceInfo2.model);
			jsonObj.put("imei", DeviceInfo2.deviceId);
			jsonObj.put("imsi", DeviceInfo2.subscriberId);
			jsonObj.put("mobileMac", DeviceInfo2.macAddress);
			jsonObj.put("androidVer", String.valueOf(DeviceInfo2.sdkVersion));

			jsonObj.put("clickSource", clickSource);

			String curDateTime = AppUtils.currentDateTime();
			jsonObj.put("clientTime", curDateTime);
			jsonObj.put("clientIp", DeviceInfo2.appId);
			jsonObj.put("createTime", AppUtils.currentDateTime());
			jsonObj.put("channelNo", SdkConfig.getZjydKey() + "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	private JSONObject buildSearchResultJson(String searchId, String searchWord,
			int searchSource, int searchResult) {
		// A null searchId or searchWord becomes "", and searchSource and searchResult are stored
		// as strings.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(BuryConstants.KEY_SEARCH_ID, searchId == null ? "" : searchId);
			jsonObject.put(BuryConstants.KEY_SEARCH_WORD, searchWord == null ? "" : searchWord);
			jsonObject.put(BuryConstants.KEY_SEARCH_SOURCE, searchSource + "");
			jsonObject.put(BuryConstants.KEY_SEARCH_RESULT, searchResult + "");
			jsonObject.put(BuryConstants.KEY_CLIENT_TIME, AppUtils.currentDateTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Only types 900 to 904 reach the write; every other type falls to default. The file is opened
	 * in append mode so that records accumulate, and it is closed in finally even when writeTo
	 * throws. Exceptions are printed and not rethrown.
	 */
	private static void writeToFile(int messageType, PacketBuffer buffer) {
		if (buffer != null) {
			File file = null;
			switch (messageType) {
			
			case BuryConstants.REPORT_TYPE_START:
			case BuryConstants.REPORT_TYPE_INSTALL:
			case BuryConstants.REPORT_TYPE_DOWNLOAD:
			case BuryConstants.REPORT_TYPE_INSTALL_RESULT:
			case BuryConstants.REPORT_TYPE_SEARCH:

				file = getBuriedFile(messageType);
				if (file != null) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file, true);
						buffer.writeTo(fos);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							StorageUtils.closeQuietly(fos);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null packet is dropped; any other packet is handed to the inherited addPacket.
	 */
	private static void sendRequest(PacketBuffer packet) {
		if (packet != null) {
			addPacket(packet);
		}
	}
	
	/**
	 * Only builds the JSON and performs no I/O; uploadMdData does the packing and queueing.
	 */
	private JSONObject uploadBuriedData(int flag) {

		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put(BuryConstants.KEY_START_SOURCE, flag);
			jsonObject.put(BuryConstants.KEY_CLIENT_TIME, AppUtils.currentDateTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	protected String getAppKey() {
		// Returns a fixed path string as the value the base class asks for as the app key.
		return "/sdkbury/bury";
	}

	@Override
	protected String getChannelId() {
		return FennezaApplication.sessionId;
	}
	
	@Override
	protected String getAppVersion() {
		// When the channel is null or empty, it writes "2_" into the shared static
		// DeviceInfo2.channel, so every later reader also sees "2_"; that channel is then returned
		// as the app version.
		if(TextUtils.isEmpty(DeviceInfo2.channel))DeviceInfo2.channel = "2_";
		return DeviceInfo2.channel;
	}

}
