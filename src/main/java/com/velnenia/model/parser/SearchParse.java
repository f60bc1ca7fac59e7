package com.velnenia.model.parser;

import com.velnenia.model.Search;
import com.google.gson.JsonParseException;

public class SearchParse extends BaseParser<Search> {
  

    @Override
    public Search parseJSON(String paramString) throws JsonParseException {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (Search) this.gson.fromJson(paramString, Search.class);
    }
}
