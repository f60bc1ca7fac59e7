package com.velnenia.model.parser;

import com.velnenia.model.PwdProtect;
import com.google.gson.JsonParseException;

public class PwdProtectParser extends BaseParser<PwdProtect> {
    
    @Override
    public PwdProtect parseJSON(String paramString) throws JsonParseException {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (PwdProtect) this.gson.fromJson(paramString, PwdProtect.class);
    }
}
