/*
 * Parses JSON into a Gift and catches every exception, so malformed text yields null instead of
 * propagating.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Gift;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class GiftParse extends BaseParser<Gift> {

	@Override
	public Gift parseJSON(String json) throws JsonParseException {
		Gift gift = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("dev_a", "Gift : " + json);
			// A null result therefore means either null input or a failed parse, and the exception
			// text goes to the debug log.
			try {
				gift = gson.fromJson(json, Gift.class);
			}catch (Exception e)
			{
				gift=null;
				LogUtils.debugWithTag("dev_a"," e : "+e.toString());
			}
		}
		return gift;
	}

}
