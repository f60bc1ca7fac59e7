package com.velnenia.model.parser;

import com.velnenia.model.PublicList;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PublicListParse extends BaseParser<PublicList> {


    @Override
    public PublicList parseJSON(String json) throws JsonParseException {
		if(json==null)
			return null;
		// The raw payload is logged before conversion, so it appears even if gson.fromJson throws.
		LogUtils.debugWithTag("category", json);
		return this.gson.fromJson(json, PublicList.class);
    }
}
