package com.velnenia.model.parser;

import com.velnenia.model.VirtualNetService;
import com.google.gson.JsonParseException;

public class VirtualNetServiceParse
  extends BaseParser<VirtualNetService>
{
  @Override
  public VirtualNetService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (VirtualNetService)this.gson.fromJson(paramString, VirtualNetService.class);
  }
}
