/*
 * Converts a login JSON response into a MobileLoginResult. When the result code is 0 and a
 * non-empty city id is present, that id is stored as "cityid" in the "user" preferences before
 * returning.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class MobileLoginResultParser extends BaseParser<MobileLoginResult> {

    @Override
    public MobileLoginResult parseJSON(String json) throws JsonParseException {
		MobileLoginResult m=null;
		if(json!=null){
		 m =gson.fromJson(json, MobileLoginResult.class);
		// The null check covers gson.fromJson producing no object, so getResult is not called on
		// null.
		if(m!=null&&m.getResult()==0){

			String cityid = m.getCityid();
			if(cityid!=null&&cityid.length()>0){
				if(ApplicationEx.instance!=null){
				PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "user", "cityid", cityid);
				}
			}
			
		}
		
		}
		
		return m;
    }
}
