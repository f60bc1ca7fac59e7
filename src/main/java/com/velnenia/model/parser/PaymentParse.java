package com.velnenia.model.parser;

import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class PaymentParse extends BaseParser<Payment> {
	
    @Override
    public Payment parseJSON(String paramString) throws ag {
    	if(paramString==null) return null;
    	
    	// The payload is logged first; null input returned above never reaches it.
    	LogUtils.debugWithTag("客户端", "充值报文"+paramString);
		return   (Payment) this.gson.a(paramString, Payment.class);
    }
}
