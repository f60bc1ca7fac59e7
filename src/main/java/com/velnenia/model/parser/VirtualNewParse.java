package com.velnenia.model.parser;

import com.velnenia.model.VirtualNewService;
import com.google.a.ag;

public class VirtualNewParse extends BaseParser<VirtualNewService> {
   

    @Override
    public VirtualNewService parseJSON(String paramString) throws ag {
        // Null in gives null out; exceptions from gson.a reach the caller unchanged.
        return paramString == null ? null : (VirtualNewService) this.gson.a(paramString, VirtualNewService.class);
    }
}
