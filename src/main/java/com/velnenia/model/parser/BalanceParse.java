/*
 * Reads a JSON string into a Balance object through Gson, returning null for null input and making
 * no further checks on the result.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Balance;
import com.google.gson.JsonParseException;

public class BalanceParse extends BaseParser<Balance> {

	@Override
	public Balance parseJSON(String json) throws JsonParseException {
		Balance balance = null;
		if (json == null) {
			return null;
		} else {
			balance = gson.fromJson(json, Balance.class);
		}
		return balance;
	}

}
