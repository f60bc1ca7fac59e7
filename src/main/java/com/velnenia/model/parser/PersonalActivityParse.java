package com.velnenia.model.parser;

import com.velnenia.model.PersonalActivity;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PersonalActivityParse extends BaseParser<PersonalActivity> {

	@Override
	public PersonalActivity parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		}
		LogUtils.debugWithTag("asmith", "paramString : " + json);
		// Any Exception from gson.fromJson is logged and becomes null, so null means either null input or
		// a failed conversion.
		try {
			return this.gson.fromJson(json, PersonalActivity.class);
		} catch (Exception e) {
			LogUtils.debugWithTag("asmith", " e : " + e.toString());
		}
		
		
		return null;
	}

}
