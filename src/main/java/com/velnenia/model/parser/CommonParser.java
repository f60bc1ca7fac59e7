/*
 * Reads any response into a plain Base and ignores other fields; null in gives null out.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.google.gson.JsonParseException;

public class CommonParser extends BaseParser<Base> {

	@Override
	public Base parseJSON(String json) throws JsonParseException {
		Base base = null;
		if (json == null) {
			return null;
		} else {
			base = gson.fromJson(json, Base.class);
		}
		return base;
	}

}
