package com.velnenia.model.parser;

import com.velnenia.model.PrePayment;
import com.google.gson.JsonParseException;

public class PrePaymentParser extends BaseParser<PrePayment> {
   

    @Override
    public PrePayment parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, PrePayment.class);
    }
}
