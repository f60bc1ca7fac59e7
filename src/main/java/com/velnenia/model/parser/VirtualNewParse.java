package com.velnenia.model.parser;

import com.velnenia.model.VirtualNewService;
import com.google.gson.JsonParseException;

public class VirtualNewParse extends BaseParser<VirtualNewService> {
   

    @Override
    public VirtualNewService parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller unchanged.
        return json == null ? null : this.gson.fromJson(json, VirtualNewService.class);
    }
}
