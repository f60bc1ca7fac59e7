/*
 * Converts an advert JSON response into NewAdvertCommon. When its result code is 0, the raw JSON
 * is cached as "spadvert" in the "newmaindata" preferences. The cache write is skipped when
 * ApplicationEx.instance is null.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class NewAdvertCommonParse extends BaseParser<NewAdvertCommon> {
   
    
    @Override
    public NewAdvertCommon parseJSON(String json) throws JsonParseException {
    	NewAdvertCommon nac = null;
    	if(json!=null){
    		nac =gson.fromJson(json, NewAdvertCommon.class);
    		if(nac!=null && nac.getResult()==0){
    		if(ApplicationEx.instance!=null){
    		PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "newmaindata", "spadvert", json);
    		}
    		}
    	}

		return nac;
    }
}
