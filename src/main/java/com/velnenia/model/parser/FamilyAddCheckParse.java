/*
 * Builds a FamilyAddCheck from a JSON string using Gson. Null yields null, and Gson's parse errors
 * are not caught here.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyAddCheck;
import com.google.gson.JsonParseException;

public class FamilyAddCheckParse extends BaseParser<FamilyAddCheck> {

	@Override
	public FamilyAddCheck parseJSON(String json) throws JsonParseException {

		FamilyAddCheck family = null;
		if (json == null) {
			return null;
		} else {
			family = gson.fromJson(json, FamilyAddCheck.class);
		}
		return family;
	}

}
