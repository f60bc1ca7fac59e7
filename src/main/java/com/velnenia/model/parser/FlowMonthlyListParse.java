/*
 * Reads JSON text into a FlowMonthlyList via the inherited Gson instance; a null string returns
 * null at once and parse errors propagate.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowMonthlyList;
import com.google.gson.JsonParseException;

public class FlowMonthlyListParse extends BaseParser<FlowMonthlyList> {

	@Override
	public FlowMonthlyList parseJSON(String json) throws JsonParseException {
		FlowMonthlyList flowmonthlylist = null;
		if (json == null) {
			return null;
		} else {
			flowmonthlylist = gson.fromJson(json, FlowMonthlyList.class);
		}
		return flowmonthlylist;
	}

}
