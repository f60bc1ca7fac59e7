package com.velnenia.model.parser;

import com.velnenia.model.VirtualService;
import com.google.a.ag;

public class VirtualParse extends BaseParser<VirtualService> {

    @Override
    public VirtualService parseJSON(String paramString) throws ag {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (VirtualService) this.gson.a(paramString, VirtualService.class);
    }
}
