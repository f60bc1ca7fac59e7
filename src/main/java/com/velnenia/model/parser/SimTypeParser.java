package com.velnenia.model.parser;

import com.velnenia.model.SimType;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class SimTypeParser extends BaseParser<SimType> {

    @Override
    public SimType parseJSON(String json) throws JsonParseException {
    	if(json==null) return null;
    	// The response is logged before conversion, so it shows even if gson.fromJson fails.
    	LogUtils.debugWithTag("客户端:","SimType返回结果="+json);
		return   this.gson.fromJson(json, SimType.class);
    }
}
