package com.velnenia.model.parser;

import com.velnenia.model.UnreadMails;
import com.google.gson.JsonParseException;

public class UnreadMailsParse extends BaseParser<UnreadMails> {

    @Override
    public UnreadMails parseJSON(String json) throws JsonParseException {
		// An empty string is treated like null and returns null without calling gson.fromJson.
		if(json==null||"".equals(json)) return null;
		
		UnreadMails um =gson.fromJson(json, UnreadMails.class);
		
		return um;
    }
}
