package com.velnenia.model.parser;

import com.velnenia.model.Search;
import com.google.gson.JsonParseException;

public class SearchParse extends BaseParser<Search> {
  

    @Override
    public Search parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, Search.class);
    }
}
