package com.velnenia.model.parser;

import com.velnenia.model.VirtualBestFriendService;
import com.google.gson.JsonParseException;

public class VirtualBestFriendServiceParse
  extends BaseParser<VirtualBestFriendService>
{
  @Override
  public VirtualBestFriendService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null; any other input, including an empty string, goes straight to
    // gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, VirtualBestFriendService.class);
  }
}
