package com.velnenia.model.parser;

import com.velnenia.model.TuiDingService;
import com.google.gson.JsonParseException;

public class TuiDingServiceParse
  extends BaseParser<TuiDingService>
{
  @Override
  public TuiDingService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (TuiDingService)this.gson.fromJson(paramString, TuiDingService.class);
  }
}
