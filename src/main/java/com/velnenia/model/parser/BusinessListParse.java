/*
 * Deserializes a JSON string into a BusinessList with Gson after logging it under the "list" tag;
 * null input returns null before anything is logged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BusinessList;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class BusinessListParse extends BaseParser<BusinessList> {

	@Override
	public BusinessList parseJSON(String json) throws JsonParseException {
		BusinessList businesslist = null;

		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("list", json);
			businesslist = gson.fromJson(json, BusinessList.class);
		}
		return businesslist;
	}

}
