package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.PrefsHelper;
import com.google.a.ag;

public class NewHuoDongListParse extends BaseParser<NewHuoDongList> {

    @Override
    public NewHuoDongList parseJSON(String paramString) throws ag {
    	NewHuoDongList nhdl = null;
    	if(paramString!=null){
    		nhdl =gson.a(paramString, NewHuoDongList.class);
    		// The raw string is cached under newmaindata/sphuodong only for result 0; other
    		// results are returned without touching the cache.
    		if(nhdl.getResult()==0){
    	if(ApplicationEx.instance!=null){
	    PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "newmaindata", "sphuodong", paramString);
    		}
    		}
    	}

    	return nhdl;
    }
}
