package com.velnenia.model.parser;

import com.velnenia.model.VirtualService;
import com.google.gson.JsonParseException;

public class VirtualParse extends BaseParser<VirtualService> {

    @Override
    public VirtualService parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, VirtualService.class);
    }
}
