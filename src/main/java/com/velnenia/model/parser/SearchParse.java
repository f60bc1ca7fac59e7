package com.velnenia.model.parser;

import com.velnenia.model.Search;
import com.google.a.ag;

public class SearchParse extends BaseParser<Search> {
  

    @Override
    public Search parseJSON(String paramString) throws ag {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (Search) this.gson.a(paramString, Search.class);
    }
}
