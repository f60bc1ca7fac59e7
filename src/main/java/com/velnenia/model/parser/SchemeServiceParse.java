package com.velnenia.model.parser;

import com.velnenia.model.SchemeService;
import com.google.gson.JsonParseException;

public class SchemeServiceParse
  extends BaseParser<SchemeService>
{
  @Override
  public SchemeService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (SchemeService)this.gson.fromJson(paramString, SchemeService.class);
  }
}
