package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class ScoreQueryNewDataParse extends BaseParser<ScoreQueryNewData>{

	@Override
	public ScoreQueryNewData parseJSON(String json) throws JsonParseException {
		if(json==null) return null;
		// The response is logged first so it is kept if gson.fromJson fails.
		LogUtils.verbose("积分查询结果="+json);	
		return gson.fromJson(json, ScoreQueryNewData.class);
	}

}
