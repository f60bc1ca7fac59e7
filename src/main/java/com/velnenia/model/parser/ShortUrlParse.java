package com.velnenia.model.parser;

import com.velnenia.model.ShortUrl;
import com.google.gson.JsonParseException;

public class ShortUrlParse extends BaseParser<ShortUrl>{

	@Override
	public ShortUrl parseJSON(String json) throws JsonParseException {
		// Null in gives null out; exceptions from gson.fromJson reach the caller.
		return json == null ? null : this.gson.fromJson(json, ShortUrl.class);
	}
}
