package com.velnenia.model.parser;

import com.velnenia.model.PaymentType;
import com.google.a.ag;

public class PaymentTypeParse extends BaseParser<PaymentType> {

    @Override
    public PaymentType parseJSON(String paramString) throws ag {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (PaymentType) this.gson.a(paramString, PaymentType.class);
    }
}
