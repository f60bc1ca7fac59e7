/*
 * Converts a main-info JSON response into MainInfo and, when the result code is 0 and a bill is
 * present, caches the raw JSON in the "floatdata" preferences under the stored user name. Failures
 * in this caching step are only logged. The returned object comes from a separate conversion.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class MainInfoParse extends BaseParser<MainInfo> {

    @Override
    public MainInfo parseJSON(String json) throws JsonParseException {
		if(json!=null){
		try{
			LogUtils.verbose("MainInfoParse="+json);
			MainInfo mi =gson.fromJson(json, MainInfo.class);
			if(mi.getResult()==0){
				if(mi.getBill()!=null) {
					if(ApplicationEx.instance!=null){
					// The cache write is skipped when no non-empty user name is stored, so no
					// entry is written without a user key.
					String username = PrefsHelper.getString2(ApplicationEx.instance.getApplicationContext(), "user", "userName","");
					if(username!=null&&username.length()>0){
						PrefsHelper.putString(ApplicationEx.instance.getApplicationContext(), "floatdata",username,json);
					   }
					}
				}
			}
			
		}catch(Exception e){
			LogUtils.error("MainInfoParse="+e.toString());
		}
		
		}
		// The returned object comes from a second gson.fromJson call outside the try, so its exceptions
		// reach the caller.
		return json == null ? null : gson.fromJson(json, MainInfo.class);
    }
}
