package com.velnenia.model.parser;

import com.velnenia.model.OrderCheck;
import com.google.gson.JsonParseException;

public class  OrderCheckParse extends BaseParser<OrderCheck> {
  

    @Override
    public OrderCheck parseJSON(String json) throws JsonParseException {
        // Null in gives null out; otherwise exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, OrderCheck.class);
    }
}
