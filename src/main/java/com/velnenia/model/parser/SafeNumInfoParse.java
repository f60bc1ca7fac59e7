/*
 * Logs a response at verbose level and converts it into SafeNumInfo. Null input returns null, and
 * conversion exceptions reach the caller.
 */
package com.velnenia.model.parser;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class SafeNumInfoParse extends BaseParser<SafeNumInfo> {

    @Override
    public SafeNumInfo parseJSON(String json) throws JsonParseException {
		if(json==null) return null;
		LogUtils.verbose("SafeNumInfo结果="+json);	
		return gson.fromJson(json, SafeNumInfo.class);
    }
}
