package com.velnenia.model.parser;

import com.velnenia.model.TuiDingService;
import com.google.a.ag;

public class TuiDingServiceParse
  extends BaseParser<TuiDingService>
{
  @Override
  public TuiDingService parseJSON(String paramString)
    throws ag
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (TuiDingService)this.gson.a(paramString, TuiDingService.class);
  }
}
