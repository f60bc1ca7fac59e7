/*
 * Converts a JSON response into OpBusiness and, when its result code is 0, caches the raw JSON as
 * "opbusiness" in the "newmaindata" preferences. Conversion exceptions propagate to the caller.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.OpBusiness;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class  OpBusinessParse extends BaseParser<OpBusiness> {

    @Override
    public OpBusiness parseJSON(String json) throws JsonParseException {
    	OpBusiness op = null;
    	if(json!=null){
    		op =gson.fromJson(json, OpBusiness.class);
    		if(op!=null && op.getResult()==0){
    	if(ApplicationEx.instance!=null){
    	PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "newmaindata", "opbusiness", json);
    	   }
    		}
    	}

    	return op;
    }
}
