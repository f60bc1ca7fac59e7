/*
 * Maps a JSON string onto AdvertCommon with the Gson instance from BaseParser, returning null at
 * once when the input is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AdvertCommon;
import com.google.gson.JsonParseException;

/**
 * 公共广告的解析
 */
public class AdvertCommonParse extends BaseParser<AdvertCommon>{

	@Override
	public AdvertCommon parseJSON(String json) throws JsonParseException {
		AdvertCommon ac = null;
		if (json == null) {
			return null;
		} else {
			ac = gson.fromJson(json, AdvertCommon.class);
		}
		return ac;
	}

}
