package com.cmcc.aoe.util;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.common.BaseResponse2;
import com.cmcc.aoe.common.UaInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the device data as JSON; the handler gets what 47 with the HTTP status.
 */
public final class UaUploadTask implements Runnable {
	private final UaInfo info;
	private final String url;
	private final Handler handler;

	public UaUploadTask(UaInfo info, String url, Handler handler) {
		this.info = info;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("sdkVersion", info.sdkVersion);
			json.put("deviceId", info.deviceId);
			json.put("model", info.model);
			json.put("osVersion", info.osVersion);
			json.put("networkType", info.networkType);
			json.put("clientVersion", info.clientVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseResponse2 response = new BaseResponse2();
		response.errorCode = HttpPoster.post(url, "application/json", json.toString().getBytes());
		Message msg = handler.obtainMessage(47, response);
		handler.sendMessage(msg);
	}
}
