/*
 * Converts the broadband coverage response into a BroadbandInfo, logging the raw JSON first. A
 * null string returns null, and bad JSON throws.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BroadbandInfo;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class BroadbandInfoParse extends BaseParser<BroadbandInfo> {

	@Override
	public BroadbandInfo parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "宽带覆盖数据返回结果=" + json);
			return gson.fromJson(json, BroadbandInfo.class);
		}
	}

}
