/*
 * Turns a JSON response into a FlowBillList with Gson, logging the raw text beforehand; null input
 * returns null without logging.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowBillList;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class FlowBillListParse extends BaseParser<FlowBillList> {

	@Override
	public FlowBillList parseJSON(String json) throws JsonParseException {
		FlowBillList flowbill = null;
		if (json == null) {
			return null;
		} else {
			LogUtils.debugWithTag("客户端:", "我的flowbill返回结果" + json);
			flowbill = gson.fromJson(json, FlowBillList.class);
		}
		return flowbill;
	}

}
