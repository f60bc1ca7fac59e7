package com.velnenia.model.parser;

import com.velnenia.model.UserInfoSwitch;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class UserInfoSwitchParser extends BaseParser<UserInfoSwitch> {

	@Override
	public UserInfoSwitch parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		}
		LogUtils.debugWithTag("asmith", "paramString : " + json);
		// Any Exception from gson.fromJson is logged and turned into null, so null covers both null input
		// and failed conversion.
		try {
			return this.gson.fromJson(json, UserInfoSwitch.class);
		} catch (Exception e) {
			LogUtils.debugWithTag("asmith", " e : " + e.toString());
		}
		
		
		return null;
	}

}
