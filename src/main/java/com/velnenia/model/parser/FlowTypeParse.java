/*
 * Reads a JSON string into a FlowType object with Gson, returning null for a null string.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowType;
import com.google.gson.JsonParseException;

public class FlowTypeParse extends BaseParser<FlowType> {

	@Override
	public FlowType parseJSON(String json) throws JsonParseException {
		FlowType flow = null;
		if (json == null) {
			return null;
		} else {
			flow = gson.fromJson(json, FlowType.class);
		}
		return flow;
	}

}
