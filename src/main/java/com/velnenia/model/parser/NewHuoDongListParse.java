/*
 * Converts a JSON response into NewHuoDongList. When its result code is 0, the raw JSON is cached
 * as "sphuodong" in "newmaindata" preferences. Conversion exceptions reach the caller.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class NewHuoDongListParse extends BaseParser<NewHuoDongList> {

    @Override
    public NewHuoDongList parseJSON(String json) throws JsonParseException {
    	NewHuoDongList nhdl = null;
    	if(json!=null){
    		nhdl =gson.fromJson(json, NewHuoDongList.class);
    		if(nhdl!=null && nhdl.getResult()==0){
    	if(ApplicationEx.instance!=null){
	    PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "newmaindata", "sphuodong", json);
    		}
    		}
    	}

    	return nhdl;
    }
}
