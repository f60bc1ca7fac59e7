package com.velnenia.model.parser;

import com.velnenia.model.ShortUrl;
import com.google.a.ag;

public class ShortUrlParse extends BaseParser<ShortUrl>{

	@Override
	public ShortUrl parseJSON(String paramString) throws ag {
		// Null in gives null out; exceptions from gson.a reach the caller.
		return paramString == null ? null : (ShortUrl) this.gson.a(paramString, ShortUrl.class);
	}
}
