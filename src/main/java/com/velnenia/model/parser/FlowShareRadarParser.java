/*
 * Converts a JSON response into a FlowShareRadar via Gson. The raw text is logged first, so failed
 * parses still leave it in the log; null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowShareRadar;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

/**
 * 雷达 成员的数据解析类
 * 
 */
public class FlowShareRadarParser extends BaseParser<FlowShareRadar> {

	@Override
	public FlowShareRadar parseJSON(String json) throws JsonParseException {
		FlowShareRadar flowShareRadar = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "雷达成员数据返回结果=" + json);
			flowShareRadar = gson.fromJson(json, FlowShareRadar.class);
		}
		return flowShareRadar;
	}
}
