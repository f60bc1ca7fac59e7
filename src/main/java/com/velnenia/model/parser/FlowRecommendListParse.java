/*
 * Produces a FlowRecommendList from JSON text through Gson. Null passes through, and syntax errors
 * surface as JsonParseException.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommendList;
import com.google.gson.JsonParseException;

public class FlowRecommendListParse extends BaseParser<FlowRecommendList> {

	@Override
	public FlowRecommendList parseJSON(String json) throws JsonParseException {
		FlowRecommendList js = null;
		if (json == null) {
			return null;
		} else {
			js = gson.fromJson(json, FlowRecommendList.class);
		}
		return js;
	}

}
