package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class NewAdvertCommonParse extends BaseParser<NewAdvertCommon> {
   
    
    @Override
    public NewAdvertCommon parseJSON(String paramString) throws JsonParseException {
    	NewAdvertCommon nac = null;
    	if(paramString!=null){
    		nac =gson.fromJson(paramString, NewAdvertCommon.class);
    		// The raw string is cached under newmaindata/spadvert only for result 0; other results
    		// are returned but leave the cache untouched.
    		if(nac!=null && nac.getResult()==0){
    		if(ApplicationEx.instance!=null){
    		PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "newmaindata", "spadvert", paramString);
    		}
    		}
    	}

		return nac;
    }
}
