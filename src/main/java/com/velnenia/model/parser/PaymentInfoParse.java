package com.velnenia.model.parser;

import com.velnenia.model.PaymentInfo;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PaymentInfoParse extends BaseParser<PaymentInfo> {


    @Override
    public PaymentInfo parseJSON(String json) throws JsonParseException {
    	if(json==null) return null;
    	
    	// Logged ahead of conversion so the payload is visible if gson.fromJson fails.
    	LogUtils.debugWithTag("客户端:","充值数据返回结果="+json);
		return this.gson.fromJson(json, PaymentInfo.class);
    }
}
