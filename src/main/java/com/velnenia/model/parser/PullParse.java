package com.velnenia.model.parser;

import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PullParse extends BaseParser<PullPush> {

	@Override
	public PullPush parseJSON(String paramString) throws JsonParseException {
		if (paramString == null) {
			return null;
		}
		LogUtils.debugWithTag("asmith", "paramString : " + paramString);
		// Exceptions from gson.a are logged and swallowed, so callers get null for both null input
		// and a failed conversion.
		try {
			return (PullPush) this.gson.fromJson(paramString, PullPush.class);
		} catch (Exception e) {
			LogUtils.debugWithTag("asmith", " e : " + e.toString());
		}
		
		
		return null;
	}

}
