package com.velnenia.model.parser;

import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PaymentParse extends BaseParser<Payment> {
	
    @Override
    public Payment parseJSON(String paramString) throws JsonParseException {
    	if(paramString==null) return null;
    	
    	// The payload is logged first; null input returned above never reaches it.
    	LogUtils.debugWithTag("客户端", "充值报文"+paramString);
		return   (Payment) this.gson.fromJson(paramString, Payment.class);
    }
}
