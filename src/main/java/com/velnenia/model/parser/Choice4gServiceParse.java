/*
 * Maps a JSON string onto Choice4gService with Gson. An early return handles null, so the parse
 * line runs only for non-null text.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Choice4gService;
import com.google.gson.JsonParseException;

public class Choice4gServiceParse extends BaseParser<Choice4gService> {

	@Override
	public Choice4gService parseJSON(String json) throws JsonParseException {
		Choice4gService s = null;
		if (json == null) {
			return null;
		}
		s = gson.fromJson(json, Choice4gService.class);
		return s;
	}

}
