/*
 * Turns the charge-record response into a ChargeRecordService. The raw text is logged before Gson
 * runs, so it is logged even when parsing fails; null returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

/**
 * 我的充值记录
 * 
 */
public class ChargeRecordServiceParse extends
		BaseParser<ChargeRecordService> {

	@Override
	public ChargeRecordService parseJSON(String json)
			throws JsonParseException {
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "充值记录返回结果" + json);
			return gson.fromJson(json,
					ChargeRecordService.class);
		}
	}

}
