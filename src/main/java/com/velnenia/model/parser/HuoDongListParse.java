/*
 * Builds a HuoDongList from a JSON string through the inherited Gson, returning null for null
 * input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.HuoDongList;
import com.google.gson.JsonParseException;

public class HuoDongListParse extends BaseParser<HuoDongList> {

	@Override
	public HuoDongList parseJSON(String json) throws JsonParseException {
		HuoDongList huoDongList = null;
		if (json == null) {
			return null;
		} else {
			huoDongList = gson.fromJson(json, HuoDongList.class);
		}
		return huoDongList;
	}

}
