package com.velnenia.model.parser;

import com.velnenia.model.PublicList;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class PublicListParse extends BaseParser<PublicList> {


    @Override
    public PublicList parseJSON(String paramString) throws ag {
		if(paramString==null)
			return null;
		// The raw payload is logged before conversion, so it appears even if gson.a throws.
		LogUtils.debugWithTag("category", paramString);
		PublicList alm = this.gson.a(paramString, PublicList.class);
		return alm;
    }
}
