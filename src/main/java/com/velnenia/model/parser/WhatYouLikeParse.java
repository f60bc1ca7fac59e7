package com.velnenia.model.parser;

import com.velnenia.model.WhatYouLike;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class WhatYouLikeParse extends BaseParser<WhatYouLike> {

	@Override
	public WhatYouLike parseJSON(String json) throws JsonParseException {
		if(json==null) return null;
		
		// The raw payload is logged before conversion, so it appears even if gson.fromJson throws.
		LogUtils.debugWithTag("whatyoulike", json);
		return this.gson.fromJson(json, WhatYouLike.class);
	}

}
