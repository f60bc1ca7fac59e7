/*
 * Converts a JSON string into an Auth object with the shared Gson field, logging the raw response
 * first; null in gives null out.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class AuthParse extends BaseParser<Auth> {

	@Override
	public Auth parseJSON(String json) throws JsonParseException {
		Auth auth = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("dev_a", " Auth :" + json);
			auth = gson.fromJson(json, Auth.class);
		}
		return auth;
	}

}
