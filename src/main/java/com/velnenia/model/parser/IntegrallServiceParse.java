/*
 * Reads a JSON response into an IntegrallService via Gson. A null string returns null, and parse
 * failures propagate.
 */
package com.velnenia.model.parser;

import com.velnenia.model.IntegrallService;
import com.google.gson.JsonParseException;

public class IntegrallServiceParse extends BaseParser<IntegrallService> {

	@Override
	public IntegrallService parseJSON(String json) throws JsonParseException {
		IntegrallService s = null;
		if (json == null) {
			return null;
		} else {
			s = gson.fromJson(json, IntegrallService.class);
		}
		return s;
	}

}
