/*
 * Converts a JSON response into NewService and, when its result code is 0, caches the raw JSON as
 * "spenter" in "newmaindata" preferences.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewService;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class NewServiceParser extends BaseParser<NewService> {
   

    @Override
    public NewService parseJSON(String json) throws JsonParseException {
    	NewService ns= null;
    	if(json!=null){
    		ns =gson.fromJson(json, NewService.class);
			if(ns!=null && ns.getResult()==0){
			if(ApplicationEx.instance!=null){
			// Unlike the sibling parsers, this call passes the ApplicationEx instance itself as
			// the context.
			PrefsHelper.putString(ApplicationEx.instance, "newmaindata", "spenter", json);
			}
			}
    	}

    	return ns;
    }
}
