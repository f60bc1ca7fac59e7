package com.velnenia.model.parser;

import com.velnenia.model.TuiDingService;
import com.google.gson.JsonParseException;

public class TuiDingServiceParse
  extends BaseParser<TuiDingService>
{
  @Override
  public TuiDingService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, TuiDingService.class);
  }
}
