package com.velnenia.model.parser;

import com.velnenia.model.RedBag;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class RedBagParse extends BaseParser<RedBag> {

    @Override
    public RedBag parseJSON(String paramString) throws JsonParseException {
		RedBag rb = null;
		if(paramString!=null){
			// Null input skips logging and conversion, leaving rb null.
			LogUtils.verbose("RedBagParse="+paramString);
			rb =gson.fromJson(paramString, RedBag.class);
		}
		
		return rb;
    }
}
