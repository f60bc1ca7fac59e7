/*
 * Deserializes a JSON string into a FlowProductList using Gson and returns null when the string is
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductListParse extends BaseParser<FlowProductList> {

	@Override
	public FlowProductList parseJSON(String json) throws JsonParseException {
		FlowProductList flow = null;
		if (json == null) {
			return null;
		} else {
			flow = gson.fromJson(json, FlowProductList.class);
		}
		return flow;
	}

}
