/*
 * Logs a payment response and converts it into a Payment with gson. Because logging comes first, a
 * payload that fails conversion is still recorded.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class PaymentParse extends BaseParser<Payment> {
	
    @Override
    public Payment parseJSON(String json) throws JsonParseException {
    	if(json==null) return null;
    	
    	LogUtils.debugWithTag("客户端", "充值报文"+json);
		return   this.gson.fromJson(json, Payment.class);
    }
}
