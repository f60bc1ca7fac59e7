/*
 * Produces a BusinessListService from a JSON string with the inherited Gson. Null passes through,
 * and a JsonParseException from Gson reaches the caller unchanged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BusinessListService;
import com.google.gson.JsonParseException;

public class BusinessListServiceParse extends BaseParser<BusinessListService> {

	@Override
	public BusinessListService parseJSON(String json) throws JsonParseException {
		BusinessListService businessListService = null;
		if (json == null) {
			return null;
		} else {
			businessListService = gson.fromJson(json, BusinessListService.class);
		}
		return businessListService;
	}

}
