package com.velnenia.model.parser;

import com.velnenia.model.VirtualNetService;
import com.google.gson.JsonParseException;

public class VirtualNetServiceParse
  extends BaseParser<VirtualNetService>
{
  @Override
  public VirtualNetService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, VirtualNetService.class);
  }
}
