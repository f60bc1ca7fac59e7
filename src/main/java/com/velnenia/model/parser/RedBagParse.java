package com.velnenia.model.parser;

import com.velnenia.model.RedBag;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class RedBagParse extends BaseParser<RedBag> {

    @Override
    public RedBag parseJSON(String paramString) throws ag {
		RedBag rb = null;
		if(paramString!=null){
			// Null input skips logging and conversion, leaving rb null.
			LogUtils.verbose("RedBagParse="+paramString);
			rb =gson.a(paramString, RedBag.class);
		}
		
		return rb;
    }
}
