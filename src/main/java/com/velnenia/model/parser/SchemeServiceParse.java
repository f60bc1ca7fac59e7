package com.velnenia.model.parser;

import com.velnenia.model.SchemeService;
import com.google.gson.JsonParseException;

public class SchemeServiceParse
  extends BaseParser<SchemeService>
{
  @Override
  public SchemeService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, SchemeService.class);
  }
}
