/*
 * Builds an AwardPhoneFare from a JSON string via Gson. A null argument returns null at once, and
 * any parse error propagates to the caller.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AwardPhoneFare;
import com.google.gson.JsonParseException;

public class AwardPhoneFareParse extends BaseParser<AwardPhoneFare> {

	@Override
	public AwardPhoneFare parseJSON(String json) throws JsonParseException {
		AwardPhoneFare awardPhoneFare = null;
		if (json == null) {
			return null;
		} else {
			awardPhoneFare = gson.fromJson(json, AwardPhoneFare.class);
		}
		return awardPhoneFare;
	}

}
