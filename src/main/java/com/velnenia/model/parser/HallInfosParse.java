/*
 * Converts the business-hall response into HallInfos with Gson after logging the raw text; null
 * input yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.HallInfos;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class HallInfosParse extends BaseParser<HallInfos> {

	@Override
	public HallInfos parseJSON(String json) throws JsonParseException {
		HallInfos hallInfos = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debug("营业厅数据返回结果=" + json);
			hallInfos = gson.fromJson(json, HallInfos.class);
		}
		return hallInfos;
	}

}
