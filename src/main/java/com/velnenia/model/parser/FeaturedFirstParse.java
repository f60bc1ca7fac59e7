/*
 * Parses the service-page data into a FeaturedFirst and, when the result code is 0, caches the raw
 * JSON text in preferences.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.JsonParseException;

public class FeaturedFirstParse extends BaseParser<FeaturedFirst> {

	@Override
	public FeaturedFirst parseJSON(String json) throws JsonParseException {
		FeaturedFirst featuredfirst = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("dev_c", "服务页数据：" + json);
			featuredfirst = gson.fromJson(json, FeaturedFirst.class);
			if (featuredfirst != null && featuredfirst.getResult() == 0 && ApplicationEx.instance != null) {// 成功返回数据时保存
				// Stores the original string, not the object, under "newmaindata"/"featuredfirst".
				// A non-zero result or a missing application instance leaves any earlier cached
				// copy in place.
				PrefsHelper.putString(ApplicationEx.instance
						.getApplicationContext(), "newmaindata",
						"featuredfirst", json);
			}
		}
		return featuredfirst;
	}

}
