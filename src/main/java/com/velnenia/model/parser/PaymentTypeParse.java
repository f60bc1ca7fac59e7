package com.velnenia.model.parser;

import com.velnenia.model.PaymentType;
import com.google.gson.JsonParseException;

public class PaymentTypeParse extends BaseParser<PaymentType> {

    @Override
    public PaymentType parseJSON(String paramString) throws JsonParseException {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (PaymentType) this.gson.fromJson(paramString, PaymentType.class);
    }
}
