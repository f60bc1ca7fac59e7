package com.cmcc.aoe.util;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.common.RegisterResult;
import com.cmcc.aoe.common.TagsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the tags of an app as JSON; the handler gets what 43 with the HTTP status.
 */
public final class TagSubmitTask implements Runnable {
	private final TagsInfo info;
	private final String url;
	private final Handler handler;

	public TagSubmitTask(TagsInfo info, String url, Handler handler) {
		this.info = info;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", info.appId);
			json.put("tags", info.tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RegisterResult result = new RegisterResult();
		result.appid = info.appId;
		result.errorCode = HttpPoster.post(url, "application/json", json.toString().getBytes());
		Message msg = handler.obtainMessage(43, result);
		handler.sendMessage(msg);
	}
}
