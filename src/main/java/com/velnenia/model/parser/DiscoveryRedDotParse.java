/*
 * Builds a DiscoveryRedDot from the JSON text with the inherited Gson. A null string returns null,
 * and malformed text throws JsonParseException.
 */
package com.velnenia.model.parser;

import com.velnenia.model.DiscoveryRedDot;
import com.google.gson.JsonParseException;

/**
 * 发现：红点
 */
public class DiscoveryRedDotParse extends BaseParser<DiscoveryRedDot>{

	@Override
	public DiscoveryRedDot parseJSON(String json) throws JsonParseException {
		DiscoveryRedDot discover = null;
		if (json == null) {
			return null;
		} else {
			discover = gson.fromJson(json, DiscoveryRedDot.class);
		}
		return discover;
	}

}
