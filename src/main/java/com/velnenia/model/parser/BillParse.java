/*
 * Parses the bill response into a Bill, then writes the plan name to shared preferences as a side
 * effect when it is present.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.Bill;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class BillParse extends BaseParser<Bill> {

	@Override
	public Bill parseJSON(String json) throws JsonParseException {
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "账单返回结果=" + json);
			Bill bill = gson.fromJson(json, Bill.class);
			// The plan's name is kept for the profile screen (MyInfoActivity reads "user"/"pkg").
			if (bill != null && bill.getPkg() != null && ApplicationEx.instance != null) {
				PrefsHelper.putString(ApplicationEx.instance, "user", "pkg", bill.getPkg());
			}
			return bill;
		}
	}
	
}
