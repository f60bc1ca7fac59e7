package com.velnenia.model.parser;

import com.velnenia.model.SafeNumHistory;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class SafeNumHistoryParse extends BaseParser<SafeNumHistory> {

    @Override
    public SafeNumHistory parseJSON(String json) throws JsonParseException {
		if(json==null) return null;

		// Logged before conversion, so the payload is recorded even when gson.fromJson throws.
		LogUtils.verbose("SafeNumHistory结果="+json);	
		return gson.fromJson(json, SafeNumHistory.class);
    }
}
