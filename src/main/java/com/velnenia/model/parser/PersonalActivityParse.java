package com.velnenia.model.parser;

import com.velnenia.model.PersonalActivity;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PersonalActivityParse extends BaseParser<PersonalActivity> {

	@Override
	public PersonalActivity parseJSON(String paramString) throws JsonParseException {
		if (paramString == null) {
			return null;
		}
		LogUtils.debugWithTag("asmith", "paramString : " + paramString);
		// Any Exception from gson.a is logged and becomes null, so null means either null input or
		// a failed conversion.
		try {
			return (PersonalActivity) this.gson.fromJson(paramString, PersonalActivity.class);
		} catch (Exception e) {
			LogUtils.debugWithTag("asmith", " e : " + e.toString());
		}
		
		
		return null;
	}

}
