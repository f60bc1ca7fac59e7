package com.velnenia.model.parser;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class SafeNumInfoParse extends BaseParser<SafeNumInfo> {

    @Override
    public SafeNumInfo parseJSON(String paramString) throws JsonParseException {
		if(paramString==null) return null;
		// Logged ahead of conversion; null input returns before this point.
		LogUtils.verbose("SafeNumInfo结果="+paramString);	
		return (SafeNumInfo)gson.fromJson(paramString, SafeNumInfo.class);
    }
}
