package com.velnenia.model.parser;

import com.velnenia.model.PeopleAttributeService;
import com.google.gson.JsonParseException;

public class PeopleAttributeServiceParse
  extends BaseParser<PeopleAttributeService>
{
  @Override
  public PeopleAttributeService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, PeopleAttributeService.class);
  }
}
