package com.velnenia.model.parser;

import com.velnenia.model.StartService;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class StartServiceParser extends BaseParser<StartService> {

    @Override
    public StartService parseJSON(String json) throws JsonParseException {
    	if(json==null) return null;
    	// The payload is logged ahead of conversion, so it is recorded even when gson.fromJson throws.
    	LogUtils.debugWithTag("客户端", "星级查询:"+json);
		return  this.gson.fromJson(json, StartService.class);
    }
}
