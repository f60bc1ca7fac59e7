package com.velnenia.model.parser;

import com.velnenia.model.PeopleAttributeService;
import com.google.gson.JsonParseException;

public class PeopleAttributeServiceParse
  extends BaseParser<PeopleAttributeService>
{
  @Override
  public PeopleAttributeService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (PeopleAttributeService)this.gson.fromJson(paramString, PeopleAttributeService.class);
  }
}
