/*
 * Reports install results to the server and keeps a local fallback. upload queues an
 * InstallLogTask on TaskExecutor, and that task posts the request to getUploadPath. On a non-2000
 * result or a TaskException, saveInstallLog appends the record as JSON to the encrypted Inst.data
 * file, in a folder named by the request's loginName. After a successful upload, onUploadSuccess
 * queues an UploadCacheTask with this sender.
 */
package com.fenneza.appstore.install;

import android.text.TextUtils;

import com.fenneza.appstore.config.SdkConfig;
import com.mellario.codec.Request;
import com.mellario.task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于发送安装包上传数据
 * 
 */
public class InstallLogSender extends Request
{

	final static String TAG = InstallLogSender.class.getSimpleName();

	static Object lock = new Object();

	static final String loginName = SdkConfig.getChannel();

	protected String logFileName = "Inst.data";

	/**
	 * 去除提交数据中的冒号
	 * 
	 */
	private String removeColons(String macAddress)
	{
		return TextUtils.isEmpty(macAddress) ? "" : macAddress.replaceAll(":",
				"");
	}

	/**
	 * Flattens the device fields and only the first app record into one JSON object. Some keys
	 * differ from the field names; for example, installResult is stored as status and
	 * externalChannel as cpChannel.
	 */
	final void saveInstallLog(InstallRequest info)
	{
		JSONObject content = new JSONObject();
		try
		{
			content.put("sessionId", info.sessionId);
			content.put("brand", info.brand);
			content.put("model", info.model);
			content.put("phoneSDK", info.phoneSdk);
			content.put("width", info.screenWidth);
			content.put("height", info.screenHeight);
			content.put("dpi", info.screenDpi);
			content.put("ramsize", info.ramSize);
			content.put("romsize", info.romSize);
			content.put("imsi", info.imsi);
			content.put("imei", info.imei);
			content.put("aredId", info.areaCode);
			content.put("cellId", info.cellId);
			content.put("mcc", info.mcc);
			content.put("mnc", info.mnc);
			content.put("PlatformName", info.platformName);
			content.put("showVerion", info.showVersion);
			content.put("LoginName", info.loginName);
			content.put("Channelno", info.channelNo);
			content.put("phoneMac", info.phoneMac);
			content.put("imeiSimType", info.imei1Network);
			content.put("resId", info.installSource);
			content.put("clientTime", info.clientTime);
			// When apps is null or empty, only the device fields are saved.
			if (info.apps != null && info.apps.size() > 0)
			{
				AppInstallRecord app = info.apps.get(0);
				content.put("appId", app.appId);
				content.put("versionCode", app.versionCode);
				content.put("appName", app.appName);
				content.put("status", app.installResult);
				content.put("appKey", app.appKey);
				content.put("appSource", app.appSource);
				content.put("cpChannel", app.externalChannel);
			}
			// The folder is the request's loginName, so records with different login names go to
			// separate files.
			FileCache.appendJsonToFile(content, info.loginName, logFileName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	final String getUploadPath()
	{
		return "/sdklog/installLog";
	}

	public void onUploadSuccess()
	{
		TaskExecutor.execute(new UploadCacheTask(this));
	}

	public void upload(InstallRequest info)
	{
		TaskExecutor.execute(new InstallLogTask(this, info));
	}

	protected Void emptyResult()
	{
		return null;
	}

	@Override
	protected Object newResult()
	{
		return emptyResult();
	}

}
