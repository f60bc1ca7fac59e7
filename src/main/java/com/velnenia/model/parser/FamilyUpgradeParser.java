/*
 * Parses JSON into a FamilyUpgrade but extends the raw BaseParser, so parseJSON is typed Object
 * and callers must cast the result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FamilyUpgrade;
import com.google.gson.JsonParseException;

public class FamilyUpgradeParser extends BaseParser {

	@Override
	public Object parseJSON(String json) throws JsonParseException {
		FamilyUpgrade familyUpgrade = null;
		if (json == null) {
			return null;
		} else {
			familyUpgrade = gson.fromJson(json, FamilyUpgrade.class);
		}
		return familyUpgrade;
	}

}
