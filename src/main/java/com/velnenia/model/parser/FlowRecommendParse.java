/*
 * Maps JSON text onto a single FlowRecommend object with Gson, returning null for null input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommend;
import com.google.gson.JsonParseException;

public class FlowRecommendParse extends BaseParser<FlowRecommend> {

	@Override
	public FlowRecommend parseJSON(String json) throws JsonParseException {
		FlowRecommend js = null;
		if (json == null) {
			return null;
		} else {
			js = gson.fromJson(json, FlowRecommend.class);
		}
		return js;
	}

}
