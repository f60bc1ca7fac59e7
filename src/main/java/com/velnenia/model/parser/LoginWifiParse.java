/*
 * Parses the login response into a LoginWifiResult and, on result code 0, saves its cityid to
 * preferences under "user".
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class LoginWifiParse extends BaseParser<LoginWifiResult> {

	@Override
	public LoginWifiResult parseJSON(String json) throws JsonParseException {
		LoginWifiResult wifi = null;
		if (json == null) {
			return null;
		} else {
			wifi = gson.fromJson(json, LoginWifiResult.class);
			if(wifi!=null&&wifi.getResult()==0)
			{
				String cityid = wifi.getCityid();
				// A null or empty cityid skips the write, so a city id stored earlier is not
				// overwritten with blank text.
				if(cityid!=null&&cityid.length()>0)
				{
					if (ApplicationEx.instance != null) {// 成功返回数据时保存
						PrefsHelper.putString(ApplicationEx.instance
								.getApplicationContext(), "user",
								"cityid", cityid);
					}
				}
			}
		}
		return wifi;
	}

}
