/*
 * Logs a response at verbose level and converts it into a RedBag. Null input skips both steps and
 * returns null, while conversion exceptions propagate.
 */
package com.velnenia.model.parser;

import com.velnenia.model.RedBag;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class RedBagParse extends BaseParser<RedBag> {

    @Override
    public RedBag parseJSON(String json) throws JsonParseException {
		RedBag rb = null;
		if(json!=null){
			LogUtils.verbose("RedBagParse="+json);
			rb =gson.fromJson(json, RedBag.class);
		}
		
		return rb;
    }
}
