/*
 * Turns a JSON string into a Mailbox139 with Gson, and treats an empty string like null, returning
 * null before Gson runs.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Mailbox139;
import com.google.gson.JsonParseException;

public class Mailbox139Parse extends BaseParser<Mailbox139> {

	@Override
	public Mailbox139 parseJSON(String json) throws JsonParseException {
		Mailbox139 mailbox = null;
		if (json == null || "".equals(json)) {
			return null;
		} else {
			mailbox = gson.fromJson(json, Mailbox139.class);
		}
		return mailbox;
	}

}
