/*
 * Logs and then deserializes a JSON string into a FreeResourceList; null returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FreeResourceList;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class FreeResourceListParse extends BaseParser<FreeResourceList> {

	@Override
	public FreeResourceList parseJSON(String json) throws JsonParseException {
		FreeResourceList freeResourceList = null;

		if (json == null) {
			return null;
		} else {
			// Appending "" only turns the value into text for the logger, since json is already
			// non-null here.
			LogUtils.debugWithTag("free resource", json + "");
			freeResourceList = gson.fromJson(json, FreeResourceList.class);
		}
		return freeResourceList;
	}

}
