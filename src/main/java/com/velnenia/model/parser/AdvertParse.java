/*
 * Deserializes a JSON string into Advert after writing the raw text to the debug log; null input
 * returns null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

/**
 * 充值页面广告
 * 
 */
public class AdvertParse extends BaseParser<Advert> {

	@Override
	public Advert parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "充值页活动返回结果" + json);
			return gson.fromJson(json, Advert.class);
		}
	}

}
