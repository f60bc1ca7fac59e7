package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewService;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class NewServiceParser extends BaseParser<NewService> {
   

    @Override
    public NewService parseJSON(String paramString) throws JsonParseException {
    	NewService ns= null;
    	if(paramString!=null){
    		ns =gson.fromJson(paramString, NewService.class);
			// Caches under newmaindata/spenter only for result 0, passing the application instance
			// itself as the context.
			if(ns!=null && ns.getResult()==0){
			if(ApplicationEx.instance!=null){
			PrefsHelper.putString(ApplicationEx.instance, "newmaindata", "spenter", paramString);
			}
			}
    	}

    	return ns;
    }
}
