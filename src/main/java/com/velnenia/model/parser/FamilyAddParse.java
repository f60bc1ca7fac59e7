/*
 * Converts a JSON string into a FamilyAdd object via the shared Gson, with a null check that
 * returns null first.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyAdd;
import com.google.gson.JsonParseException;

public class FamilyAddParse extends BaseParser<FamilyAdd> {

	@Override
	public FamilyAdd parseJSON(String json) throws JsonParseException {

		FamilyAdd family = null;
		if (json == null) {
			return null;
		} else {
			family = gson.fromJson(json, FamilyAdd.class);
		}
		return family;
	}

}
