package com.velnenia.model.parser;

import com.velnenia.model.PwdProtect;
import com.google.gson.JsonParseException;

public class PwdProtectParser extends BaseParser<PwdProtect> {
    
    @Override
    public PwdProtect parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, PwdProtect.class);
    }
}
