package com.velnenia.model.parser;

import com.velnenia.model.SchemeService;
import com.google.a.ag;

public class SchemeServiceParse
  extends BaseParser<SchemeService>
{
  @Override
  public SchemeService parseJSON(String paramString)
    throws ag
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (SchemeService)this.gson.a(paramString, SchemeService.class);
  }
}
