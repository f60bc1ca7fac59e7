package com.velnenia.model.parser;

import com.velnenia.model.PaymentType;
import com.google.gson.JsonParseException;

public class PaymentTypeParse extends BaseParser<PaymentType> {

    @Override
    public PaymentType parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, PaymentType.class);
    }
}
