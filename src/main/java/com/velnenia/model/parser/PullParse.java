package com.velnenia.model.parser;

import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PullParse extends BaseParser<PullPush> {

	@Override
	public PullPush parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		}
		LogUtils.debugWithTag("asmith", "paramString : " + json);
		// Exceptions from gson.fromJson are logged and swallowed, so callers get null for both null input
		// and a failed conversion.
		try {
			return this.gson.fromJson(json, PullPush.class);
		} catch (Exception e) {
			LogUtils.debugWithTag("asmith", " e : " + e.toString());
		}
		
		
		return null;
	}

}
