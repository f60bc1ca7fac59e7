/*
 * Deserializes JSON text into a Family instance through Gson, returning null when given null and
 * letting parse errors propagate.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Family;
import com.google.gson.JsonParseException;

public class FamilyParse extends BaseParser<Family> {

	@Override
	public Family parseJSON(String json) throws JsonParseException {

		Family family = null;
		if (json == null) {
			return null;
		} else {
			family = gson.fromJson(json, Family.class);
		}
		return family;
	}

}
