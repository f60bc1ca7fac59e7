package com.velnenia.model.parser;

import com.velnenia.model.VirtualNewService;
import com.google.gson.JsonParseException;

public class VirtualNewParse extends BaseParser<VirtualNewService> {
   

    @Override
    public VirtualNewService parseJSON(String paramString) throws JsonParseException {
        // Null in gives null out; exceptions from gson.a reach the caller unchanged.
        return paramString == null ? null : (VirtualNewService) this.gson.fromJson(paramString, VirtualNewService.class);
    }
}
