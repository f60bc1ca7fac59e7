/*
 * Reads the response into a plain Base rather than a dedicated type, so only Base's fields are
 * kept; null input gives null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.google.gson.JsonParseException;

public class ChangePassServiceParse extends BaseParser<Base> {

	@Override
	public Base parseJSON(String json) throws JsonParseException {
		Base changePassService = null;
		if (json == null) {
			return null;
		} else {
			changePassService = gson.fromJson(json, Base.class);
		}
		return changePassService;
	}

}
