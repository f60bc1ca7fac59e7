/*
 * Parses a response into a plain Base, so Gson drops any fields beyond those Base declares. The
 * raw text is logged first, and null yields null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class BaseDataParse extends BaseParser<Base>{
 	@Override
	public  Base parseJSON(String result) throws JsonParseException{
		Base data=null;
		if (result ==null){
			return null;
		}else {
			LogUtils.debugWithTag("dev_b", "BaseDataParse=" + result);
			data=gson.fromJson(result, Base.class);
		}
		return data;
	}
}
